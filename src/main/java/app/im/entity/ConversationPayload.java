/*
 * Plain data holder for a conversation: optional group details plus the latest message with its
 * content, counters and ids. Each class pairs public fields with getters and setters that read and
 * write them directly, with no checks or conversion, so setting a field and calling its setter
 * have the same effect. Nested types are static and implement TrackableModel like the outer one,
 * and no method here consults the patch hook.
 */
package app.im.entity;

import com.meituan.robust.ChangeQuickRedirect;

import app.util.TrackableModel;

public class ConversationPayload implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until assigned, so readers must check it before reaching into group details.
     */
    public GroupInfo group_info;

    public GroupInfo getGroup_info() {
        return group_info;
    }

    public Message2 getMsg() {
        return msg;
    }

    public void setGroup_info(GroupInfo group_info) {
        this.group_info = group_info;
    }

    public void setMsg(Message2 msg) {
        this.msg = msg;
    }

    public Message2 msg;


    /**
     * Group details; create_time is kept as a String here while Message2 keeps its create_time as
     * a long, so the two cannot be compared without parsing.
     */
    public static class GroupInfo implements TrackableModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String create_time;
        public String group_name;
        /**
         * Unset ints default to 0, so a stored 0 cannot be told apart from a value that was never
         * set.
         */
        public int owner;
        public int status;

        public String getCreate_time() {
            return create_time;
        }

        public Long getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getOwner() {
            return owner;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getStatus() {
            return status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setGroup_id(Long group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Boxed, so it may be null; getGroup_id returns the object as is, and unboxing it into a
         * long at the call site throws NullPointerException when it is unset.
         */
        public Long group_id;
        public String portrait;
    }


    /**
     * Message record: timestamps, version and message id are longs, while sequence, peer, sender,
     * receiver and target ids are ints.
     */
    public static class Message2 implements TrackableModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int getAll_unread_count() {
            return all_unread_count;
        }

        public String getApi_ver() {
            return api_ver;
        }

        public Content getContent() {
            return content;
        }

        public int getConversation_type() {
            return conversation_type;
        }

        public long getCreate_time() {
            return create_time;
        }

        public ExtraInfo getExtra() {
            return extra;
        }

        public long getMsg_id() {
            return msg_id;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public int getPeer_id() {
            return peer_id;
        }

        public int getReceiver() {
            return receiver;
        }

        public int getSender() {
            return sender;
        }

        public int getSeq_id() {
            return seq_id;
        }

        public int getTarget_id() {
            return target_id;
        }

        public int getType() {
            return type;
        }

        public long getUpdate_time() {
            return update_time;
        }

        /**
         * Typed Object, so callers must cast the value to whatever shape they expect.
         */
        public Object getUser_info() {
            return user_info;
        }

        public long getVersion_id() {
            return version_id;
        }

        public int getWithout_recipient() {
            return without_recipient;
        }

        public int getWithout_sender() {
            return without_sender;
        }

        public void setAll_unread_count(int all_unread_count) {
            this.all_unread_count = all_unread_count;
        }

        public void setApi_ver(String api_ver) {
            this.api_ver = api_ver;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public void setConversation_type(int conversation_type) {
            this.conversation_type = conversation_type;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setExtra(ExtraInfo extra) {
            this.extra = extra;
        }

        public void setMsg_id(long msg_id) {
            this.msg_id = msg_id;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }

        public void setPeer_id(int peer_id) {
            this.peer_id = peer_id;
        }

        public void setReceiver(int receiver) {
            this.receiver = receiver;
        }

        public void setSender(int sender) {
            this.sender = sender;
        }

        public void setSeq_id(int seq_id) {
            this.seq_id = seq_id;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setUser_info(Object user_info) {
            this.user_info = user_info;
        }

        public void setVersion_id(long version_id) {
            this.version_id = version_id;
        }

        public void setWithout_recipient(int without_recipient) {
            this.without_recipient = without_recipient;
        }

        public void setWithout_sender(int without_sender) {
            this.without_sender = without_sender;
        }

        /**
         * Declares no fields, so an instance carries nothing beyond its type.
         */
        public static class ExtraInfo implements TrackableModel {
            public static ChangeQuickRedirect changeQuickRedirect;
        }

        /**
         * Message body: text content plus a boxed uid that may be null.
         */
        public static class Content implements TrackableModel {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String getContent() {
                return content;
            }

            public Long getUid() {
                return uid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUid(Long uid) {
                this.uid = uid;
            }

            public String content;
            public Long uid;
        }

        /**
         * Longs default to 0 when never set; nothing here enforces that update_time is at least
         * create_time.
         */
        public long create_time;
        public Content content;
        public long update_time;
        public long version_id;
        /**
         * msg_id is a long while seq_id is an int, so a sequence number above Integer.MAX_VALUE
         * cannot be stored here.
         */
        public long msg_id;
        /**
         * The counter defaults to 0, and its setter takes negative values without a check.
         */
        public int all_unread_count;
        public int conversation_type;
        public int msg_type;
        public int peer_id;
        public int receiver;
        public int sender;
        public int seq_id;
        public int target_id;
        public int type;
        /**
         * Ints that stay 0 unless set; no method in this class reads or checks them.
         */
        public int without_recipient;
        public int without_sender;
        public ExtraInfo extra;
        public Object user_info;
        /**
         * A String that stays null when never set.
         */
        public String api_ver;
    }
}
