package m.a.x.im.callback;

import b.b.L;
import b.b.N;

import org.json.JSONObject;

/**
 * Callback interface used for receiving extra data
 */
public interface ExtraDataCallback {
    /**
     * Called when the method received extra data
     *
     * @param requestId request identifier
     * @param data      extra data
     */
    void onExtraData(@L String requestId, @N JSONObject data);
}
