package app.im.core.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import database.entity.ConversationRecord;
import m.a.x.f.message.MessageContent;
import m.app.util.GsonProvider;

/**
 * One conversation of the host with its peer (of type U) and a digest of its last message (whose content is of
 * the class registered for its type; C names that class for the app's own models). topSign 1 = pinned;
 * delStatus 1 = deleted.
 */
public class ConversationBase<U extends UserInfo, C extends MessageContent> {
    @SerializedName("target_id")
    public long targetId;
    @SerializedName("conversation_type")
    public int conversationType;
    @SerializedName("user_info")
    public U userInfo;
    @SerializedName("conversation_name")
    public String conversationName;
    @SerializedName("conversation_portrait")
    public String conversationPortrait;
    @SerializedName("unread_count")
    public int unreadCount;
    @SerializedName("update_time")
    public long updateTime;
    @SerializedName("version_id")
    public long versionId;
    @SerializedName("top_sign")
    public int topSign;
    @SerializedName("undisturbed_sign")
    public int notificationStatus;
    @SerializedName("del_status")
    public int delStatus;
    @SerializedName("draft")
    public String draft;
    @SerializedName("last_msg_id")
    public long lastMsgId;
    @SerializedName("last_msg_content_type")
    public int lastMsgContentType;
    @SerializedName("last_msg_content")
    public MessageContent lasMsgContent;
    @SerializedName("last_msg_sender_id")
    public long lastMsgSenderId;
    @SerializedName("last_msg_nick_name")
    public String lastMsgNickName;
    @SerializedName("last_msg_status")
    public int lastMsgStatus;
    @SerializedName("last_msg_recalled")
    public boolean lastMsgRecalled;
    @SerializedName("is_last_msg_local")
    public boolean isLastMsgLocal;

    /**
     * The conversation in {@code json} as {@code clz}, the last message's content built as the class registered for
     * its content type. Null for empty or malformed JSON.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ConversationBase<?, ?>> T fromJson(String json, Class<T> clz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement content = object.remove("last_msg_content");
            T conversation = GsonProvider.getGson().fromJson(object, clz);
            conversation.lasMsgContent = BaseEntity.parseContent(conversation.lastMsgContentType, content);
            return conversation;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** This conversation as a stored record ({@link ConversationRecord}); any other class gives null. */
    @SuppressWarnings("unchecked")
    public <R> R to(Class<R> clz) {
        return clz == ConversationRecord.class ? (R) ConversationRecord.fromConversationItem(this) : null;
    }
}
