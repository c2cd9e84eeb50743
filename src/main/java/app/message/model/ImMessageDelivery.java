/*
 * Request pairing a content string with the target id and conversation type it is addressed to.
 */
package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ImMessageDelivery extends BaseRequest {

    /**
     * 消息内容串
     */
    public String content;


    public long targetId;
    public int conversationType;
}
