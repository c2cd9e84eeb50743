package spine.download;

/**
 * Told when the download of a spine resource has ended.
 */
public interface DownloadCompleteListener {
    void onComplete();
}
