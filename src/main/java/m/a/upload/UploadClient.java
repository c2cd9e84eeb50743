package m.a.upload;

import java.util.HashMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 文件上传类
 */
public class UploadClient {

    public static final UploadClient INSTANCE = new UploadClient();

    @NonNull
    public static UploadClient getInstance() {
        return INSTANCE;
    }

    /**
     * Read afresh by UploadManager on every upload. Replacing it affects uploads started
     * afterwards.
     */
    public UploadConfig uploadConfig;

    @Nullable
    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public void setUploadConfig(@NonNull UploadConfig config) {
        this.uploadConfig = config;
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void upload(@NonNull String type, @NonNull String filePath,
                       @Nullable UploadCallback callback) {
        // A null params map leads to an empty task, so UploadManager generates a default task from
        // the app ID and the current time.
        new UploadManager().uploadWithHeaders(type, filePath, null, null, "", callback);
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void upload(@NonNull String type, @NonNull String filePath,
                       @Nullable HashMap<String, String> params, @Nullable UploadCallback callback) {
        // UploadManager reads only the "task" key from params. Other keys are not sent.
        new UploadManager().uploadWithHeaders(type, filePath, params, null, "", callback);
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void upload(@NonNull String type, @NonNull String filePath,
                       @Nullable HashMap<String, String> params, @Nullable HashMap<String,
            String> headers, @Nullable UploadCallback callback) {
        // Non-null headers are merged into the CommonParams singleton map, so they stay there
        // after this upload finishes.
        new UploadManager().uploadWithHeaders(type, filePath, params, headers, "", callback);
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     * @param opt 操作
     */
    public void upload(@NonNull String type, @NonNull String filePath, @Nullable String opt,
                       @Nullable UploadCallback callback) {
        // A null opt is later stored as an empty string on the file entity.
        new UploadManager().uploadWithHeaders(type, filePath, null, null, opt, callback);
    }


    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@NonNull String type, @NonNull String filePath,
                       @Nullable LegacyUploadCallback callback) {
        // Resolves to UploadManager's LegacyUploadCallback overload, which adapts the callback and
        // then follows the same path as the UploadCallback version.
        new UploadManager().uploadWithHeaders(type, filePath, null, null, "", callback);
    }

    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@NonNull String type, @NonNull String filePath,
                       @Nullable HashMap<String, String> params,
                       @Nullable LegacyUploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, params, null, "", callback);
    }

    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@NonNull String type, @NonNull String filePath,
                       @Nullable HashMap<String, String> params,
                       @Nullable HashMap<String, String> headers,
                       @Nullable LegacyUploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, params, headers, "", callback);
    }

    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@NonNull String type, @NonNull String filePath, @Nullable String opt,
                       @Nullable LegacyUploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, null, null, opt, callback);
    }

}
