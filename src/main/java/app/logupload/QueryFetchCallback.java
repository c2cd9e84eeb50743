/*
 * Handles the server's reply to the fetch-task query. When data.status is 1, it starts the default
 * upload with a FetchLogCallback, which confirms the fetched file once the upload succeeds. Every
 * other outcome is only logged.
 */
package app.logupload;

import tech.fenmeria.network.IKNetworkManager;

import app.log.Logger2;
import app.logupload.model.LogFetchResponse;

public class QueryFetchCallback implements IKNetworkManager.Callback<LogFetchResponse> {

    public final LogUploadManager uploadManager;

    public QueryFetchCallback(LogUploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void onSuccess(LogFetchResponse response) {
        // A null response and a response without data are both treated as a parse failure and stop
        // here.
        if (response == null || response.data == null) {
            Logger2.error("IKLogUploadManager","query log fetch task failed, caused by parse response failed!");
            return;
        }
        // Only status 1 asks for an upload; any other value, e.g. 0 or 2, is logged and nothing is
        // uploaded.
        if (response.data.status == 1) {
            Logger2.info("IKLogUploadManager","query log fetch task successfully , be ready to upload log file.");
            uploadManager.uploadDefault(new FetchLogCallback(this));
        } else {
            Logger2.info("IKLogUploadManager","query log fetch task successfully, not need to upload log file, status: " + response.data.status + ".");
        }
    }

    @Override
    public void onFailure(int errorCode) {
        Logger2.error("IKLogUploadManager","query log fetch task failed, caused by network request, network error code: " + errorCode + ".");
    }
}
