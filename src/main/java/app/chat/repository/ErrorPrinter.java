/*
 * Rx error handler for operations. It reports code -1, the same value as ErrorCode.NO_PERMISSION,
 * with the error's message to the operation callback if one is present, then prints the stack
 * trace.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.OperationCallback;

public class ErrorPrinter implements Action1<Throwable> {
    public final ChatRepository manager;
    public final OperationCallback callback;

    public ErrorPrinter(ChatRepository manager, OperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        if (callback != null) {
            callback.onFailure(-1, throwable.getMessage());
        }
        throwable.printStackTrace();
    }
}
