/*
 * Holds the string keys that ApiRequest annotations and ServiceInfoManager lookups use to resolve
 * IM endpoints. They cover image and media upload, group operations, message sending and listing,
 * conversation operations, withdraw and message status. The values are compile-time constants,
 * which is what allows annotations to reference them. Changing a value changes the configured URL
 * for every request class that uses it.
 */
package im.message.api;

public class MessageUrls {

    /**
     * ImageUploadHelper's direct URL lookup and MediaUploader's legacy request both use this key,
     * so both paths resolve to the same endpoint.
     */
    public static final String imageUploadKey = "IMAGE_UPLOAD_IM";
    /**
     * This key also acts as a switch: MediaUploader takes the media path only when it resolves to
     * a non-empty URL.
     */
    public static final String mediaUploadKey = "MEDIA_UPLOAD";

    public static final String createGroupKey = "IMCENTER_MESSAGE_V2_CREATE_GROUP";
    public static final String joinGroupKey = "IMCENTER_MESSAGE_V2_JOIN_GROUP";
    public static final String quitGroupKey = "IMCENTER_MESSAGE_V2_QUIT_GROUP";
    public static final String kickoutGroupKey = "IMCENTER_MESSAGE_V2_KICKOUT_GROUP";
    public static final String groupMembersKey = "IMCENTER_MESSAGE_V2_GROUP_MEMBERS";
    public static final String dismissGroupKey = "IMCENTER_MESSAGE_V2_GROUP_DISMISS";
    public static final String sendMessageKey = "IMCENTER_MESSAGE_V2_SEND";

    public static final String firstScreenKey = "IMCENTER_MESSAGE_V2_FIRST_SCREEN";
    public static final String historyListKey = "IMCENTER_MESSAGE_V2_HISTORY_LIST";
    public static final String newListKey = "IMCENTER_MESSAGE_V2_NEW_LIST";

    /**
     * ConversationApi's first-screen, history and incremental requests use these _CONVERSATION
     * keys, not the similarly named firstScreenKey, historyListKey and newListKey above.
     */
    public static final String newConversationKey = "IMCENTER_MESSAGE_V2_NEW_CONVERSATION";
    public static final String historyConversationKey = "IMCENTER_MESSAGE_V2_HISTORY_CONVERSATION";
    public static final String firstScreenConversationKey = "IMCENTER_MESSAGE_V2_FIRST_SCREEN_CONVERSATION";
    public static final String readConversationKey = "IMCENTER_MESSAGE_V2_CONVERSATION_READ";
    public static final String deleteConversationKey = "IMCENTER_MESSAGE_V2_CONVERSATION_DEL";
    public static final String unreadCountKey = "IMCENTER_MESSAGE_V2_UNREAD_COUNT";
    public static final String conversationWithTargetsKey = "IMCENTER_MESSAGE_V2_CONVERSATION_WITH_TARGETS";
    public static final String setTopKey = "IMCENTER_MESSAGE_V2_CONVERSATION_SET_TOP";
    public static final String clearAllUnreadKey = "IMCENTER_MESSAGE_V2_CLEAR_ALL_UNREAD";
    public static final String deleteMsgKey = "IMCENTER_MESSAGE_V2_DELETE_MSG";
    public static final String clearConversationKey = "IMCENTER_MESSAGE_V2_CLEAR_CONVERSATION";

    public static final String setUndisturbedKey = "IMCENTER_MESSAGE_V2_CONVERSATION_SET_UNDISTURBED";

    public static final String withdrawKey = "IMCENTER_MESSAGE_V2_WITHDRAW";

    public static final String msgStatusListKey = "IMCENTER_MESSAGE_V2_MSG_STATUS_LIST";

}
