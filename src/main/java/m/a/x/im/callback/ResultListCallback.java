package m.a.x.im.callback;

import network.response.MessageStatusListResponse;
import app.net.rx.model.RxResponse;

/**
 * Callback interface used for receiving a message status list response
 */
public interface ResultListCallback {
    /**
     * Called when the method was performed successfully
     *
     * @param response the query result data
     */
    void onResultList(RxResponse<MessageStatusListResponse> response);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
