/*
 * Request body holding a single long user id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class UidQuery extends BaseRequest {

    public long uid;
}
