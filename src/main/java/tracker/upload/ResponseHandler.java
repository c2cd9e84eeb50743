/*
 * Turns one network response into an uploader outcome for a single send callback.
 */
package tracker.upload;

import app.core.network.model.BaseResponse;

import tech.fenmeria.network.IKNetworkManager;

public class ResponseHandler implements IKNetworkManager.Callback<BaseResponse> {

  public final SendCallback callback;
  public final Uploader uploader;

  public ResponseHandler(
      Uploader uploader,
      SendCallback callback) {
    this.callback = callback;
    this.uploader = uploader;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    final Integer code;
    final String msg;

    if (response != null && response.isSuccess()) {
      uploader.notifySuccess(callback);
      return;
    } else {
      // A null or unsuccessful response counts as failure; its dm_error and error_msg go into the
      // message, with a null code printed as empty.
      code = response != null ? response.dm_error : null;
      msg = response != null ? response.error_msg : "";
    }

    uploader.notifyFailure(
        String.format("send failed: code=%s, msg=%s", code == null ? "" : code, msg),
        callback
    );
  }

  @Override
  public void onFailure(int code) {
    uploader.notifyFailure(
        String.format("send failed: code=%s", code),
        callback
    );
  }

}
