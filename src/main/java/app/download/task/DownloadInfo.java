package app.download.task;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 某个文件的下载信息
 */
public class DownloadInfo {
    /**
     * 该状态:代表该下载任务处于下载状态
     */
    public static final String STATUS_DOWNLOAD = "download";
    /**
     * 该状态:代表该下载任务处于暂停状态
     */
    public static final String STATUS_PAUSE = "pause";
    /**
     * 该状态:代表该下载任务处于等待状态
     */
    public static final String STATUS_WAIT = "wait";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 该状态:代表该下载任务出现了异常(下载中断)
     */
    public static final String STATUS_ERROR = "error";
    /**
     * 该状态:代表该下载任务已取消下载并删除文件
     */
    public static final String STATUS_CANCEL = "cancel";
    /**
     * 该状态:代表该下载任务已经下载完成
     */
    public static final String STATUS_OVER = "over";
    /**
     * 下载的URL
     */
    public String url;
    /**
     * 下载的状态：错误，下载中，暂停，等待中，取消，结束
     */
    public String status;
    /**
     * 文件的总长度
     */
    public long totalLength;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 已经下载的长度
     */
    public long downloadedLength;

    /**
     * 未知的长度
     */
    public static final long UNKNOWN_LENGTH = -1L;

    /**
     * Only url is set, so status stays null and both lengths stay 0. totalLength is 0 here, not
     * UNKNOWN_LENGTH.
     */
    public DownloadInfo(String url) {
        this.url = url;
    }

    /**
     * 设置下载过的长度
     *
     * @param downloadedLength 下载过的长度
     */
    public void setDownloadedLength(long downloadedLength) {
        // No check against totalLength. DownloadEmitter sets it after each written chunk,
        // resolveLocalFile sets it to the local file's length, and cancelTask resets it to 0.
        this.downloadedLength = downloadedLength;
    }

    /**
     * 得到文件的名字
     *
     * @return 文件名字
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 获得下载过的长度
     *
     * @return 下载长度
     */
    public long getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * 获得文件总长度
     *
     * @return 文件总长度
     */
    public long getTotalLength() {
        return totalLength;
    }

    /**
     * 获得下载链接
     *
     * @return 下载链接
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取下载状态
     *
     * @return 状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置文件名
     *
     * @param name 文件的名字
     */
    public void setFileName(String name) {
        fileName = name;
    }

    /**
     * 创建特定的URL和status的DownloadInfo
     *
     * @param url    地址
     * @param status 状态
     */
    public DownloadInfo(String url, String status) {
        this.url = url;
        this.status = status;
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(String status) {
        // Any string is accepted, but the download code only ever sets the STATUS_* constants.
        this.status = status;
    }

    /**
     * 设置文件总长度
     *
     * @param totalLength 文件总长度
     */
    public void setTotalLength(long totalLength) {
        // May be UNKNOWN_LENGTH (-1) when fetchContentLength could not learn the size.
        // resolveLocalFile compares local file lengths against this value.
        this.totalLength = totalLength;
    }
}
