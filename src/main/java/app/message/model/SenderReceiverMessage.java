package app.message.model;

import m.a.x.im.api.ApiModel;
import im.client.app.api.message.MessageAction;

/**
 * Carries both sender and receiver details; ReceiverMessage adds the payload.
 */
@ApiModel
public class SenderReceiverMessage extends BaseRequest {

    public MessageAction senderInfo;

    public MessageAction receiverInfo;
}
