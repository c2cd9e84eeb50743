package app.http.body;

/**
 * Counts are in bytes. FileRequestBody sets done when progress equals total.
 */
public interface ProgressListener {

    /**
     * 监听进度的接口
     * @param total 总共的数据量
     * @param progress 当前已经上传的数据量
     * @param done 是否已经完成了
     * @param tag 标记
     */
    void onProgress(long total, long progress, boolean done, int tag);
}
