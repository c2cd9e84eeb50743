package app.im.core.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import app.chat.repository.MessageTypeRegistry;
import database.entity.ChatMessageRecord;
import m.a.x.f.message.MessageContent;
import m.app.util.GsonProvider;

/**
 * One IM message with its sender of type U. The content's class follows contentType (MessageTypeRegistry). The JSON
 * names are the server's (and those the stored records keep).
 */
public class BaseEntity<U extends UserInfo> extends MessageEntity<U> {
    @SerializedName("msg_id")
    public long messageId;
    @SerializedName("target_id")
    public long targetId;
    @SerializedName("conversation_type")
    public int conversationType;
    @SerializedName("content_type")
    public int contentType;
    @SerializedName("content")
    public MessageContent content;
    @SerializedName("status")
    public int status;
    @SerializedName("user_info")
    public U userInfo;
    @SerializedName("owner_id")
    public long ownerId;
    @SerializedName("seq_id")
    public long sequenceId;
    @SerializedName("version_id")
    public long versionId;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("update_time")
    public long updateTime;
    @SerializedName("is_sender")
    public boolean isSender;
    @SerializedName("is_local")
    public boolean isLocal;
    @SerializedName("recall_status")
    public int recallStatus;
    @SerializedName("recall_time")
    public long recallTime;
    @SerializedName("extra")
    public Object extra;

    /**
     * The message in {@code json} as {@code clz}, its content built as the class registered for its content type
     * (plain MessageContent for an unregistered type). Null for empty or malformed JSON.
     */
    public static <T extends BaseEntity<?>> T fromJson(String json, Class<T> clz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement content = object.remove("content");
            T entity = GsonProvider.getGson().fromJson(object, clz);
            entity.content = parseContent(entity.contentType, content);
            return entity;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static MessageContent parseContent(int contentType, JsonElement content) {
        if (content == null || content.isJsonNull()) {
            return null;
        }
        Class<? extends MessageContent> type = MessageTypeRegistry.getInstance().getType(contentType);
        return GsonProvider.getGson().fromJson(content, type != null ? type : MessageContent.class);
    }

    /** This message as a stored record ({@link ChatMessageRecord}); any other class gives null. */
    @SuppressWarnings("unchecked")
    public <R> R to(Class<R> clz) {
        return clz == ChatMessageRecord.class ? (R) ChatMessageRecord.fromChatMsgEntity(this) : null;
    }
}
