/*
 * Request body that identifies a single conversation by type and target id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ConversationRequest extends BaseRequest {
    /**
     * 会话类型
     */
    public int conversationType;
    /**
     * 会话id
     */
    public long targetId;
}
