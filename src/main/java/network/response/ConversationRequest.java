/*
 * Request body naming one conversation by type and target id; Gson writes the fields under their
 * snake_case keys.
 */
package network.response;

import com.google.gson.annotations.SerializedName;

public class ConversationRequest {
    @SerializedName("conversation_type")
    public int conversationType;

    @SerializedName("target_id")
    public long targetId;

    @SerializedName("use_local_last_msg")
    public boolean useLocalLastMsg;
}
