/*
 * Model with a target id, conversation type, custom content type code and typed content. Unlike
 * the request models beside it, it extends no BaseRequest.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;
import m.a.x.f.message.MessageContent;

@ApiModel
public class ImTypedCallback<C extends MessageContent> {

    public long targetId;
    public int conversationType;
    public int customContentType;
    public C content;

}
