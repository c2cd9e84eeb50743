/*
 * Listens for the result of a logout request, logs each outcome and tracks one LogoutEvent whose
 * duration is the milliseconds since startTimeMillis. On success it adds the response trace id
 * when meta is present. On failure it records the error code and message instead and ignores meta.
 */
package app.account.api;

import static user.sdk.model.BaseUserSdk.TAG;

import app.log.Logger2;
import app.network.core.ResponseMeta;
import app.tracker.TrackerManager;
import app.tracker.event.LogoutEvent;
import user.sdk.model.callback.ResponseEventListener;

/**
 * Tracks the outcome and duration of a logout request.
 */
public class LogoutCallback implements ResponseEventListener {

    public final UserSessionManager manager;
    /**
     * UserSessionManager.logout captures this just before sending the request. For example, a
     * start of 1000 and a callback at 1250 give the duration "250".
     */
    public final long startTimeMillis;

    public LogoutCallback(final UserSessionManager manager, final long startTimeMillis) {
        this.manager = manager;
        this.startTimeMillis = startTimeMillis;
    }


    @Override
    public void onStateChanged(final ResponseMeta responseMeta) {
        Logger2.info(TAG, "logout onSuccess");
        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.duration = String.valueOf(System.currentTimeMillis() - startTimeMillis);
        // Meta may be null here, and then the event is tracked without a trace id.
        if (responseMeta != null) {
            logoutEvent.trace_id = responseMeta.traceId;
        }
        TrackerManager.getInstance().trackAnnotated(logoutEvent);
    }


    @Override
    public void onEvent(final int eventCode, String message, ResponseMeta meta) {
        Logger2.info(TAG, "logout onFailed errorCode = " + eventCode + "errorMsg = " + message);
        LogoutEvent logoutEvent = new LogoutEvent();

        logoutEvent.duration = String.valueOf(System.currentTimeMillis() - startTimeMillis);
        // The code is stored as text; for example, -10000 becomes "-10000".
        logoutEvent.err_code = String.valueOf(eventCode);
        logoutEvent.err_msg = message;
        TrackerManager.getInstance().trackAnnotated(logoutEvent);
    }


}
