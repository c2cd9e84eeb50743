/*
 * Request identifying one message within a conversation by conversation type, target id, message
 * id and sequence id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ImSessionOp extends BaseRequest {

    public int conversationType;
    public long targetId;
    public long messageId;
    public long sequenceId;
}
