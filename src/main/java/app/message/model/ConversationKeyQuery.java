/*
 * Request body with a conversation type code and a target id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ConversationKeyQuery extends BaseRequest {

    public int conversationType;
    public long targetId;
}
