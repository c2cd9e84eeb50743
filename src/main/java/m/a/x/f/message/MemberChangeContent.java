package m.a.x.f.message;

import java.util.List;

import com.app.chat.core.ImModel;
import com.app.chat.core.entity.UserInfo;

@ImModel
public class MemberChangeContent extends MessageContent {

    /**
     * Both fields are public and stay null and 0 until set.
     */
    public List<UserInfo> users;

    public int type;

}
