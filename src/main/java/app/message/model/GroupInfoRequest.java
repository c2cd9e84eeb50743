/*
 * Request body with a uid string, a group name, a portrait string and a list of Long member ids.
 */
package app.message.model;

import java.util.List;

import m.a.x.im.api.ApiModel;

@ApiModel
public class GroupInfoRequest extends BaseRequest {
    public String uid;
    public String groupName;
    public String portrait;
    public List<Long> memberIds;
}
