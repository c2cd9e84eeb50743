package m.a.x.im.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    void onExtraData(@NonNull String requestId, @Nullable JSONObject data);
}
