/*
 * String keys for the last-message content and type in the conversation list and the conversation
 * table, plus a key for the user info type.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ConversationKeys {
    /**
     * 会话列表来减表 的对应key
     */
    public static final String MSG_CONTENT_KEY = "content";

    /**
     * 会话列表来减表 的对应key
     */
    public static final String MSG_CONTENT_TYPE_KEY = "type";

    /**
     * 回话表的内容key
     */
    public static final String CONVERSATION_CONTENT = "last_msg_content";

    public static final String USER_INFO_TYPE = "user_info_type";

    /**
     * 回话表对应的类型key
     */
    public static final String CONVERSATION_CONTENT_TYPE = "last_msg_type";
}
