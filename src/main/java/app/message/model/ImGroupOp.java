/*
 * Request naming a conversation by type and target id, plus an int topSign.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

/**
 * 置顶操作
 */
@ApiModel
public class ImGroupOp extends BaseRequest {
    public int conversationType;
    public long targetId;
    public int topSign;

}
