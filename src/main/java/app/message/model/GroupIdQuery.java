/*
 * Request body holding only a group id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class GroupIdQuery extends BaseRequest {

    public long groupId;
}
