package app.message.model;

import java.util.List;

import m.a.x.im.api.ApiModel;
import im.client.app.api.message.ConversationInfo;

@ApiModel
public class ConversationTargetsRequest extends BaseRequest {

    public List<ConversationInfo> conversationTargetInfo;

}
