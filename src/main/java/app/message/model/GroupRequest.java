/*
 * Request body that names a group by its long id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class GroupRequest extends BaseRequest {
    public long groupId;
}
