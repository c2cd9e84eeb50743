/*
 * Extracts the UrlContent payload from an upload response; the result is null when the response
 * carried no data.
 */
package app.chat.repository;

import m.a.x.f.message.UrlContent;
import app.net.rx.model.RxResponse;

public class ResultDataMapper implements rx.functions.Func1<RxResponse<UrlContent>, UrlContent> {
    public final ChatRepository loader;

    public ResultDataMapper(ChatRepository loader) {
        this.loader = loader;
    }

    @Override
    public UrlContent call(RxResponse<UrlContent> response) {
        return response.getData();
    }

}
