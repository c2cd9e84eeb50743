package app.chat.repository;

import app.net.rx.model.RxResponse;

/**
 * The IM's group and user store (ImCenter.userCache): its request steps (ResultErrorFilter,
 * ErrorCheckFilter, ResponseFilter, ...) drop and report every response that it finds invalid.
 */
public class GroupApi {

    /**
     * A response is invalid when the server refused it, or when it succeeded without data
     * (reported as "数据异常").
     */
    public static boolean isInvalidResult(GroupApi api, RxResponse response) {
        return response == null || !response.isSuccess() || response.getData() == null;
    }
}
