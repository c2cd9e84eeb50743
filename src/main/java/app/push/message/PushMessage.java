/*
 * Mutable holder for one notification: title, body, image URLs, channel id, aggType and payload,
 * plus an id fixed at construction. PushLoader fills it through setters and the notifiers read it
 * through getters. Because the fields are public, they can also be written directly.
 */
package app.push.message;

public class PushMessage {

    public String aggType;
    public String channelId;
    public String title;
    public String body;
    public String image;

    public String smallImageUrl;
    /**
     * PushLoader never sets subText, so the messages it builds leave it null and the notifiers
     * skip setSubText.
     */
    public String subText;

    public String payload;

    /**
     * The only field that cannot change after construction; the notifiers pass it with the payload
     * to createPendingIntent.
     */
    public final int id;

    public PushMessage(int id) {
        this.id = id;
    }

    public String getAggType() {
        return aggType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }

    public String getPayload() {
        return payload;
    }

    public int getId() {
        return id;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getSubText() {
        return subText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAggType(String aggType) {
        this.aggType = aggType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }
}
