/*
 * Gson target for a batch of messages kept as raw JsonElement, matching
 * ChatMessageRecord.fromJson, plus the has_more flag.
 */
package network.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.im.core.api.ObfuscationKeep;

@ObfuscationKeep
public class MessageBatchResponse {
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("msgs")
    public List<JsonElement> messageList;
}
