package app.logupload.model;

import app.core.network.model.BaseResponse;

/**
 * The answer to the log fetch task query: data.status 1 asks the client for its logs.
 */
public class LogFetchResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public int status;
    }
}
