/*
 * Observes the upload that starts after the server asks for a log fetch. It logs the start and any
 * error and ignores progress. On success it passes the returned URL to the manager's
 * confirmFetchResult.
 */
package app.logupload;

import app.log.Logger2;

public class FetchLogCallback implements UploadCallback {
    public final QueryFetchCallback queryCallback;

    public FetchLogCallback(QueryFetchCallback queryCallback) {
        this.queryCallback = queryCallback;
    }


    @Override
    public void onStart() {
        Logger2.info("IKLogUploadManager", "Start to fetch log file.");
    }

    @Override
    public void onSuccess(String logUrl) {
        Logger2.info("IKLogUploadManager", "Fetch log file successfully.");
        // Reaches the manager through the QueryFetchCallback that created this listener.
        queryCallback.uploadManager.confirmFetchResult(logUrl);
    }

    @Override
    public void onProgress(long currentProgress, long totalProgress) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger2.error("IKLogUploadManager", "Fetch log file failed, error code: " + errorCode + ", error msg: " + errorMsg);
    }
}
