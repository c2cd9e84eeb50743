// Stand-in for the WeBank SDK's HTTP helper (ships with the face verification SDK, which no registry serves): the
// members the app calls.
package com.webank.mbank.wehttp;

import java.io.IOException;

/** One request; its callback hears start, success or failure, then finish. */
public class WeReq<T> {
    public interface WeCallback<T> {
        void onStart(WeReq<?> req);

        void onSuccess(WeReq<?> req, T result);

        void onFailed(WeReq<?> req, int statusCode, int errorCode, String message, IOException e);

        void onFinish();
    }
}
