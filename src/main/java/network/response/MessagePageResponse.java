/*
 * Gson target for a page of raw message JSON elements, the input ChatMessageRecord.fromJson
 * accepts, with prev_version_id and next_version_id values.
 */
package network.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.im.core.api.ObfuscationKeep;

@ObfuscationKeep
public class MessagePageResponse {
    @SerializedName("prev_version_id")
    public long prevVersionId;

    @SerializedName("next_version_id")
    public long nextVersionId;

    @SerializedName("msgs")
    public List<JsonElement> messageList;
}
