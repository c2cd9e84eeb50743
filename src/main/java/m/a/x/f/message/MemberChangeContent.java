/*
 * Message content that lists the users affected by a member change, plus an int type.
 */
package m.a.x.f.message;

import java.util.List;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.UserInfo;

@ApiModel
public class MemberChangeContent extends MessageContent {

    public List<UserInfo> users;

    public int type;

}
