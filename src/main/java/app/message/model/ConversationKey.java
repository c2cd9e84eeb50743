/*
 * Request body naming one conversation by its type code and target id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ConversationKey extends BaseRequest {

    public int conversationType;

    public long targetId;

}
