package app.lib.im.api.entity.request;

import app.message.model.BaseRequest;
import m.a.x.im.api.ApiModel;

/**
 * A query about the host's messages that carries only the request's extra (the total unread count).
 */
@ApiModel
public class ImUserMessageQuery extends BaseRequest {
}
