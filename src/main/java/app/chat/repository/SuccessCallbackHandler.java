/*
 * Rx consumer run on operation success. It resets the repository's newestSequenceId to 0 and then
 * calls onSuccess on the callback if one exists; the Boolean value itself is ignored.
 */
package app.chat.repository;

import rx.functions.Action1;

import m.a.x.im.callback.OperationCallback;

/**
 * 处理操作成功结果
 */
public class SuccessCallbackHandler implements Action1<Boolean> {
    public final ChatRepository manager;
    public final OperationCallback callback;

    public SuccessCallbackHandler(ChatRepository manager, OperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Boolean ret) {
        manager.newestSequenceId = 0L;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
