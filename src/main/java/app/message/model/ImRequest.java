/*
 * Request body with a group id and a list of Long ids held in the field inviter.
 */
package app.message.model;

import java.util.List;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ImRequest extends BaseRequest {

    public long groupId;
    public List<Long> inviter;
}
