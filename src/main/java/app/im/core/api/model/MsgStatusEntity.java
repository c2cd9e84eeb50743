package app.im.core.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The recall state of one message as the server reports it.
 */
public class MsgStatusEntity {
    @SerializedName("msg_id")
    public long messageId;
    @SerializedName("conversation_type")
    public int conversationType;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("version_id")
    public long versionId;
    @SerializedName("recall_status")
    public int recallStatus;
}
