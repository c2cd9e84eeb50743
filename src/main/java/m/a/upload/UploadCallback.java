package m.a.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import okhttp3.Headers;

/**
 * 上传文件回调，该回调均在mainThread回调
 */
public interface UploadCallback {

    /**
     * 开始回调
     */
    @UiThread
    void onStart();

    /**
     * 当前进度
     * @param currentSize 当前上传文件长度
     * @param totalSize 总共上传文件长度
     */
    @UiThread
    void onProgress(long currentSize, long totalSize);

    /**
     * 上传成功
     * @param url 上传url
     * @param md5 源文件md5
     * @param headers 返回的headers
     */
    @UiThread
    void onSuccess(@NonNull String url, @Nullable String md5, @Nullable Headers headers);

    /** 上传失败
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    @UiThread
    void onError(int errCode, @NonNull String errMsg);

}
