/*
 * Room row for one conversation of the signed-in user, built either from an in-memory conversation
 * item or from server JSON. The unique index on hostUid, targetId and conversationType allows one
 * row per conversation per account. Besides the indexed columns, the whole source is kept as JSON
 * in originDataString.
 */
package database.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import app.im.core.ImCenter;
import app.im.core.api.ObfuscationKeep;
import app.im.core.api.model.ConversationBase;
import m.app.util.GsonProvider;

@Entity(
        tableName = "conversations",
        indices = {
                @Index(value = {"hostUid", "targetId", "conversationType"}, unique = true),
                @Index(value = {"unreadCount"}),
                @Index(value = {"versionId"})
        })
@ObfuscationKeep
public class ConversationRecord {
    @PrimaryKey(autoGenerate = true)
    public long autoId;
    // Filled from ImCenter's current uid, not from JSON.
    public long hostUid;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("update_time")
    public long updateTime;

    // fromConversationItem sets this from the item's notificationStatus, while JSON parsing reads
    // it from the undisturbed_sign key.
    @SerializedName("undisturbed_sign")
    public int undisturbedSign;

    @SerializedName("unread_count")
    public int unreadCount;

    @SerializedName("version_id")
    public long versionId;

    // Has no SerializedName, so Gson reads it only under the key isLastMsgLocal; draft behaves the
    // same way.
    public boolean isLastMsgLocal;

    @SerializedName("top_sign")
    public int topSign;

    public String draft;

    public String originDataString;


    public static ConversationRecord fromConversationItem(ConversationBase<?, ?> conversationItem) {
        ConversationRecord conversationRecord = new ConversationRecord();
        conversationRecord.hostUid = ImCenter.getInstance().getCurrentUid();
        conversationRecord.targetId = conversationItem.targetId;
        conversationRecord.conversationType = conversationItem.conversationType;
        conversationRecord.updateTime = conversationItem.updateTime;
        conversationRecord.unreadCount = conversationItem.unreadCount;
        conversationRecord.versionId = conversationItem.versionId;
        conversationRecord.isLastMsgLocal = conversationItem.isLastMsgLocal;
        conversationRecord.topSign = conversationItem.topSign;
        conversationRecord.undisturbedSign = conversationItem.notificationStatus;
        conversationRecord.draft = conversationItem.draft;
        // Serializes the whole item, including fields that are not copied into columns.
        conversationRecord.originDataString = GsonProvider.getGson().toJson(conversationItem);
        return conversationRecord;
    }

    public static ConversationRecord fromJson(JsonElement jsonElement) {
        ConversationRecord record = GsonProvider.getGson().fromJson(jsonElement, ConversationRecord.class);
        // Re-serializes the element itself, so unknown keys survive. hostUid is set afterwards, so
        // any hostUid value in the JSON is overwritten.
        record.originDataString = GsonProvider.getGson().toJson(jsonElement);
        record.hostUid = ImCenter.getInstance().getCurrentUid();
        return record;
    }
}
