/*
 * Side-effect step on the first-screen response: a refusal is reported with the server's code and
 * message, a success without data with -1000 and "内部错误"; each report is also logged, and nothing
 * is reported or logged when no callback is set.
 */
package app.chat.repository;

import app.log.Logger2;
import app.net.rx.model.RxResponse;
import m.a.x.im.callback.MessageListCallback;
import network.response.MessagePageResponse;
import rx.functions.Action1;

/**
 * Reports a refused or empty first screen to the screen; a good one passes on untouched.
 */
public class ResultErrorAction implements Action1<RxResponse<MessagePageResponse>> {
    public final ChatRepository manager;
    public final MessageListCallback callback;

    public ResultErrorAction(ChatRepository manager, MessageListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(RxResponse<MessagePageResponse> response) {
        // Each condition checks the callback, so a refusal with no callback also skips the second
        // branch, which needs a callback too.
        if (!response.isSuccess() && callback != null) {
            callback.onFailure(response.getCode(), response.getErrorMessage());
            Logger2.error("NWIMSDK", response.getErrorMessage());
        } else if (response.getData() == null && callback != null) {
            callback.onFailure(-1000, "内部错误");
            Logger2.error("NWIMSDK", "Abnormal data");
        }
    }
}
