package app.config5.push;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** Receives the JSON content of the pushes that the long connection hands to it. */
public interface LongConnPushListener {
    void onPush(@Nullable JSONObject content);
}
