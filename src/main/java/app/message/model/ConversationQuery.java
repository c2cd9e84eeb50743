/*
 * Request body keyed by a conversation type and a target id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ConversationQuery extends BaseRequest {

    public int conversationType;
    public long targetId;
}
