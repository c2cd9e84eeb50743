package app.push.message;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/** A push to show as a notification: PushMessage's texts plus the intent it opens and its info line. */
public class NotificationMessage extends PushMessage {

    public String intentUri;
    public String contentInfo;

    public NotificationMessage(int id) {
        super(id);
    }

    /** Reads the push's JSON; a push without "notifyId" gets -1, which validation refuses. */
    @NonNull
    public static NotificationMessage parse(@NonNull JSONObject data) {
        NotificationMessage message = new NotificationMessage(data.optInt("notifyId", -1));
        message.setTitle(data.optString("title"));
        message.setBody(data.optString("content"));
        message.setSubText(data.optString("subText"));
        message.setChannelId(data.optString("channelId"));
        message.setImage(data.optString("image"));
        message.setPayload(data.optString("payload"));
        message.intentUri = data.optString("intentUri");
        message.contentInfo = data.optString("contentInfo");
        return message;
    }
}
