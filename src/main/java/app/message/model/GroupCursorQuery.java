/*
 * Request for one group by id, with a cursor string for paging.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class GroupCursorQuery extends BaseRequest {

    public long groupId;
    public String cursor;
}
