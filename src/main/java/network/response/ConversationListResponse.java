/*
 * Gson target for a page of conversations, alongside has_more and the total unread count. Each
 * entry stays a raw JsonElement, the input type ConversationRecord.fromJson takes.
 */
package network.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.im.core.api.ObfuscationKeep;

@ObfuscationKeep
public class ConversationListResponse {
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("total_unread_count")
    public int totalUnreadCount;

    @SerializedName("conversation_list")
    public List<JsonElement> conversationList;
}
