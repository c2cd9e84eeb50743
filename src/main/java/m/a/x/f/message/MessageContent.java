/*
 * Base message content model holding the text content; several content types extend it.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

@ApiModel
public class MessageContent {
    /**
     * 默认文本消息属性内容
     */
    public String content;
}
