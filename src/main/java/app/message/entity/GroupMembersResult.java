/*
 * Paged list of group members. Each member pairs a user object of type U, under user_info, with an
 * int identity. page_info holds the total, a has_more flag and the cursor for the next page, with
 * JSON keys matching the field names.
 */
package app.message.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageEntity;

@ApiModel
public class GroupMembersResult<E, U> extends MessageEntity<E> {

    public List<GroupMember<U>> members;
    public PageInfo page_info;

    @ApiModel
    public static class GroupMember<U> {

        @SerializedName("user_info")
        public U userInfo;
        @SerializedName("identity")
        public int identity;

    }

    @ApiModel
    public static class PageInfo {

        public int total;
        public boolean has_more;
        public String next_cursor;

    }
}
