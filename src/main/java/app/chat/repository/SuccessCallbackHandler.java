package app.chat.repository;

import l.d.b_2;

import m.a.x.im.callback.OperationCallback;

/**
 * 处理操作成功结果
 */
public class SuccessCallbackHandler implements b_2<Boolean> {
    public final ChatRepository manager;
    public final OperationCallback callback;

    public SuccessCallbackHandler(ChatRepository manager, OperationCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Boolean ret) {
        // Resets the newest sequence id to 0 before notifying, whatever the Boolean value is.
        ChatRepository.setNewestSequenceId(manager, 0L);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
