package m.a.upload;

import java.util.HashMap;

import b.b.L;
import b.b.N;

/**
 * 文件上传类
 */
public class UploadClient {

    /**
     * Eagerly created singleton. Call setUploadConfig before uploading, otherwise every upload
     * fails with 1006.
     */
    public static final UploadClient INSTANCE = new UploadClient();

    @L
    public static UploadClient getInstance() {
        return INSTANCE;
    }

    public UploadConfig uploadConfig;

    @N
    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public void setUploadConfig(@L UploadConfig config) {
        this.uploadConfig = config;
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void upload(@L String type, @L String filePath,
                       @N UploadCallback callback) {
        // Every overload builds a new UploadManager and goes through uploadWithHeaders. Omitted
        // params, headers and opt default to null, null and "".
        new UploadManager().uploadWithHeaders(type, filePath, null, null, "", callback);
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void upload(@L String type, @L String filePath,
                       @N HashMap<String, String> params, @N UploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, params, null, "", callback);
    }

    /**
     * 上传文件
     *
     * @param type 类型
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void upload(@L String type, @L String filePath,
                       @N HashMap<String, String> params, @N HashMap<String,
            String> headers, @N UploadCallback callback) {
        // Headers given here are merged into the shared CommonParams and stay there for later
        // uploads.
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
    public void upload(@L String type, @L String filePath, @N String opt,
                       @N UploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, null, null, opt, callback);
    }


    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@L String type, @L String filePath,
                       @N LegacyUploadCallback callback) {
        // Legacy overloads wrap a non-null LegacyUploadCallback in an adapter. They otherwise
        // behave like the new overloads.
        new UploadManager().uploadWithHeaders(type, filePath, null, null, "", callback);
    }

    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@L String type, @L String filePath,
                       @N HashMap<String, String> params,
                       @N LegacyUploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, params, null, "", callback);
    }

    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@L String type, @L String filePath,
                       @N HashMap<String, String> params,
                       @N HashMap<String, String> headers,
                       @N LegacyUploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, params, headers, "", callback);
    }

    /**
     * 上传文件
     * @deprecated 过期
     */
    @Deprecated
    public void upload(@L String type, @L String filePath, @N String opt,
                       @N LegacyUploadCallback callback) {
        new UploadManager().uploadWithHeaders(type, filePath, null, null, opt, callback);
    }

}
