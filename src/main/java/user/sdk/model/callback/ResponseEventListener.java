/*
 * Receives lower-layer state changes, and coded events with a message, each carrying ResponseMeta.
 */
package user.sdk.model.callback;

import app.network.core.ResponseMeta;

/**
 * 下层数据的变化监听
 */

public interface ResponseEventListener {

    void onStateChanged(ResponseMeta result);

    void onEvent(int eventCode, String message, ResponseMeta info);
}
