/*
 * Predicate that passes a reply only when it reports success and has a non-null raw response
 * string, the same test HasResultFilter applies.
 */
package app.chat.repository;

import rx.functions.Func1;

import app.net.rx.model.RxResponse;

public class ResultSuccessFilter implements Func1<RxResponse, Boolean> {
    public final ChatRepository manager;

    public ResultSuccessFilter(ChatRepository manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call(RxResponse rxResponse) {
        return rxResponse.isSuccess() && rxResponse.getOriginStr() != null;
    }
}
