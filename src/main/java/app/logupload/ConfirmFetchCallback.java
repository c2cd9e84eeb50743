/*
 * Handles the reply to confirming a finished log fetch. It only logs the outcome under the
 * IKLogUploadManager tag and calls nothing further, so success and failure alike end the fetch
 * flow at this point.
 */
package app.logupload;

import tech.fenmeria.network.IKNetworkManager;

import app.log.Logger2;
import app.core.network.model.BaseResponse;

public class ConfirmFetchCallback implements IKNetworkManager.Callback<BaseResponse> {
    public final LogUploadManager uploadManager;

    public ConfirmFetchCallback(LogUploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // A null body is treated as a failure and logged without any error code.
        if (response == null) {
            Logger2.error("IKLogUploadManager", "Confirm log file fetch result failed, no response.");
            return;
        }

        // A dm_error of 0 counts as success; any other value is logged together with the server's
        // error_msg, e.g. code 5 plus its message.
        if (response.dm_error == 0) {
            Logger2.info("IKLogUploadManager", "Confirm log file fetch result successfully.");
        } else {
            Logger2.error("IKLogUploadManager", "Confirm log file fetch result failed, error code: " + response.dm_error + ", error msg: " + response.error_msg + ".");
        }

    }

    @Override
    public void onFailure(int errorCode) {
        Logger2.error("IKLogUploadManager", "Confirm log file fetch result failed, caused by network request, network error code: " + errorCode + ".");
    }
}
