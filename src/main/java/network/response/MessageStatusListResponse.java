/*
 * Gson target for message statuses parsed straight into MsgStatusEntity, which
 * MessageStatusRecord.fromNWMsgStatusEntity takes, plus has_more.
 */
package network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.im.core.api.ObfuscationKeep;
import app.im.core.api.model.MsgStatusEntity;

@ObfuscationKeep
public class MessageStatusListResponse {
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("msgs")
    public List<MsgStatusEntity> msgStatusList;
}
