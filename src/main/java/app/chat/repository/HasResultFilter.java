/*
 * Predicate that lets a reply through only when it reports success and its raw response string is
 * non-null.
 */
package app.chat.repository;

import rx.functions.Func1;

import app.net.rx.model.RxResponse;

/**
 * 检查响应结果有效性
 */
public class HasResultFilter implements Func1<RxResponse, Boolean> {
    public final ChatRepository manager;

    public HasResultFilter(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse rxResponse) {
        return rxResponse.isSuccess() && rxResponse.getOriginStr() != null;
    }
}
