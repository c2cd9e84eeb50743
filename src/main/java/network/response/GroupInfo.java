/*
 * Gson model for group details; the owner id is read as an int from owner, while the group id is a
 * long.
 */
package network.response;

import com.google.gson.annotations.SerializedName;

import app.im.core.api.ObfuscationKeep;

@ObfuscationKeep
public class GroupInfo {
    @SerializedName("group_id")
    public long groupId;

    @SerializedName("owner")
    public int ownerId;

    @SerializedName("group_name")
    public String name;

    @SerializedName("portrait")
    public String portrait;
}
