package app.push.message;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/** A push for the app itself (messageType 1): its payload, handed to the listener. */
public class CustomMessage extends PushMessage {

    public CustomMessage(int id) {
        super(id);
    }

    @NonNull
    public static CustomMessage parse(@NonNull JSONObject data) {
        CustomMessage message = new CustomMessage(data.optInt("notifyId", -1));
        message.setTitle(data.optString("title"));
        message.setPayload(data.optString("payload"));
        return message;
    }
}
