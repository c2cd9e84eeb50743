/*
 * Request naming one message by id within a conversation given by type and target id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class MessageRecallRequest extends BaseRequest {

    public long messageId;

    public int conversationType;

    public long targetId;
}
