package m.a.upload;

import b.b.L;
import b.b.N;
import b.b.da;

import okhttp3.Headers;

/**
 * 上传文件回调，该回调均在mainThread回调
 */
public interface UploadCallback {

    /**
     * 开始回调
     */
    @da
    void onStart();

    /**
     * 当前进度
     * @param currentSize 当前上传文件长度
     * @param totalSize 总共上传文件长度
     */
    @da
    void onProgress(long currentSize, long totalSize);

    /**
     * 上传成功
     * @param url 上传url
     * @param md5 源文件md5
     * @param headers 返回的headers
     */
    @da
    void onSuccess(@L String url, @N String md5, @N Headers headers);

    /** 上传失败
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    @da
    void onError(int errCode, @L String errMsg);

}
