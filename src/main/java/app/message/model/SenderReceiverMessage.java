/*
 * Base request holding sender and receiver info as two MessageAction values, which
 * ReceiverMessage's builder fills.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageAction;

@ApiModel
public class SenderReceiverMessage extends BaseRequest {

    public MessageAction senderInfo;

    public MessageAction receiverInfo;
}
