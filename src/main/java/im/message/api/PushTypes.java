/*
 * Constant values for the "tp" string that LongConnectManager passes to its callbacks, one per
 * push kind, covering new messages, group changes and message status.
 */
package im.message.api;

/**
 * IM 长连接下发的消息类型 (tp)
 */
public class PushTypes {

    public static final String newMsgPush = "im.n.new_msg";
    public static final String createGroupPush = "im.n.create_group";
    public static final String dismissGroupPush = "im.n.dismiss_group";
    public static final String quitGroupPush = "im.n.quit_group";
    public static final String kickoutGroupPush = "im.n.kickout_group";
    public static final String joinGroupPush = "im.n.join_group";
    public static final String msgStatusPush = "im.n.msg_status";

}
