/*
 * MessageEntity subtype carrying one added field, group info, which Gson maps to the group_info
 * key.
 */
package app.message.entity;

import com.google.gson.annotations.SerializedName;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageEntity;
import network.response.GroupInfo;

@ApiModel
public class GroupContent<E> extends MessageEntity<E> {

    @SerializedName("group_info")
    public GroupInfo groupInfo;
}
