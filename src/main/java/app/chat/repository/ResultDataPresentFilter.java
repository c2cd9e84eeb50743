/*
 * Filter that passes an upload response only when it succeeded and carries data; a success whose
 * data holds a null url still passes.
 */
package app.chat.repository;

import m.a.x.f.message.UrlContent;
import app.net.rx.model.RxResponse;

public class ResultDataPresentFilter implements rx.functions.Func1<RxResponse<UrlContent>, Boolean> {
    public final ChatRepository loader;

    public ResultDataPresentFilter(ChatRepository loader) {
        this.loader = loader;
    }

    @Override
    public Boolean call(RxResponse<UrlContent> response) {
        return response.isSuccess() && response.getData() != null;
    }
}
