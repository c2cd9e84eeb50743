/*
 * Request body carrying a list of ConversationInfo entries, one per conversation target.
 */
package app.message.model;

import java.util.List;

import m.a.x.im.api.ApiModel;
import app.chat.im.api.model.params.ConversationInfo;

@ApiModel
public class ConversationTargetsRequest extends BaseRequest {

    public List<ConversationInfo> conversationTargetInfo;

}
