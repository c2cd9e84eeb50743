/*
 * Request body pairing a group id with a member id.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ImRecord extends BaseRequest {
    public long groupId;
    public long memberId;

}
