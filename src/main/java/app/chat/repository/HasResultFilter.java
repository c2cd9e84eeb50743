package app.chat.repository;

import l.d.A;

import app.net.rx.model.RxResponse;

/**
 * 检查响应结果有效性
 */
public class HasResultFilter implements A<RxResponse, Boolean> {
    public final ChatRepository manager;

    public HasResultFilter(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse rxResponse) {
        // Passes only successful responses that carry a raw body; a success with a null body is
        // dropped.
        return rxResponse.isSuccess() && rxResponse.getOriginStr() != null;
    }
}
