/*
 * Room row for one chat message, stamped with the signed-in user's uid as hostUid. It keeps the
 * full message JSON in originDataString beside a few indexed columns. The three factories build a
 * row either from an in-memory message entity or from server JSON, with Gson filling the
 * snake_case keys through SerializedName.
 */
package database.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import app.im.core.ImCenter;
import app.im.core.api.ObfuscationKeep;
import app.im.core.api.model.BaseEntity;
import m.app.util.GsonProvider;

/**
 * 消息记录实体
 */
@Entity(
        tableName = "chat_messages",
        indices = {
                @Index(unique = true, value = {"messageId", "sequenceId"}),
                @Index(value = {"sequenceId"}),
                @Index(value = {"versionId"}),
                @Index(value = {"hostUid", "targetId", "conversationType"})
        })
@ObfuscationKeep
public class ChatMessageRecord {
    // The factories leave this at 0, so Room assigns a value on insert.
    @PrimaryKey(autoGenerate = true)
    public long autoId;
    // Has no SerializedName and is set from ImCenter in all three factories, so each row belongs
    // to whichever uid was current when it was built.
    public long hostUid;

    @SerializedName("msg_id")
    public long messageId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("seq_id")
    public long sequenceId;

    @SerializedName("version_id")
    public long versionId;

    public boolean isLocal;

    // Full JSON of the source; the indexed columns copy only a subset of its fields.
    public String originDataString;

    public static ChatMessageRecord fromChatMsgEntity(BaseEntity<?> chatMessage) {
        ChatMessageRecord chatMessageRecord = new ChatMessageRecord();
        chatMessageRecord.hostUid = ImCenter.getInstance().getCurrentUid();
        chatMessageRecord.messageId = chatMessage.messageId;
        chatMessageRecord.conversationType = chatMessage.conversationType;
        chatMessageRecord.targetId = chatMessage.targetId;
        chatMessageRecord.createTime = chatMessage.createTime;
        chatMessageRecord.sequenceId = chatMessage.sequenceId;
        chatMessageRecord.versionId = chatMessage.versionId;
        chatMessageRecord.isLocal = chatMessage.isLocal;
        chatMessageRecord.originDataString = GsonProvider.getGson().toJson(chatMessage);
        return chatMessageRecord;
    }


    public static ChatMessageRecord fromJson(JsonElement jsonElement) {
        ChatMessageRecord record = GsonProvider.getGson().fromJson(jsonElement, ChatMessageRecord.class);
        record.hostUid = ImCenter.getInstance().getCurrentUid();
        // The element itself is re-serialized rather than the parsed record, so fields this class
        // does not declare are kept.
        record.originDataString = GsonProvider.getGson().toJson(jsonElement);
        return record;
    }

    public static ChatMessageRecord fromJson(String jsonStr) {
        ChatMessageRecord record = GsonProvider.getGson().fromJson(jsonStr, ChatMessageRecord.class);
        record.hostUid = ImCenter.getInstance().getCurrentUid();
        // The raw input string is stored as it is.
        record.originDataString = jsonStr;
        return record;
    }
}
