/*
 * Room row holding the recall status of one message for the signed-in user, built from a network
 * status entity.
 */
package database.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import app.im.core.ImCenter;
import app.im.core.api.ObfuscationKeep;
import app.im.core.api.model.MsgStatusEntity;

@Entity(
        tableName = "message_status",
        indices = {
                @Index(unique = true, value = "messageId"),
                @Index(value = {"versionId"})
        }
)
@ObfuscationKeep
public class MessageStatusRecord {
    @PrimaryKey(autoGenerate = true)
    public long autoId;
    public long hostUid;

    // The unique index covers messageId alone, so two rows with the same messageId cannot coexist
    // even under different hostUid values.
    @SerializedName("msg_id")
    public long messageId;

    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("version_id")
    public long versionId;

    @SerializedName("recall_status")
    public int recallStatus;

    // targetId comes from the second argument rather than from the entity. hostUid is the current
    // uid, and every other column is copied from the entity.
    public static MessageStatusRecord fromNWMsgStatusEntity(MsgStatusEntity entity, long targetUidInOneToOneChat) {
        MessageStatusRecord record = new MessageStatusRecord();
        record.conversationType = entity.conversationType;
        record.createTime = entity.createTime;
        record.targetId = targetUidInOneToOneChat;
        record.versionId = entity.versionId;
        record.messageId = entity.messageId;
        record.recallStatus = entity.recallStatus;
        record.hostUid = ImCenter.getInstance().getCurrentUid();
        return record;
    }
}
