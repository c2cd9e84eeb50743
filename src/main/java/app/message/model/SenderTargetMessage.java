/*
 * Base request holding sender info and a target id, extended by ContentMessageWithSender.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageAction;

@ApiModel
public class SenderTargetMessage extends BaseRequest {

    public MessageAction senderInfo;

    public long targetId;

}
