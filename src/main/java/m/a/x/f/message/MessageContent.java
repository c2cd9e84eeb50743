package m.a.x.f.message;

import com.app.chat.core.ImModel;

/**
 * Base type for message bodies; subclasses add their own fields beside content.
 */
@ImModel
public class MessageContent {
    /**
     * 默认文本消息属性内容
     */
    public String content;
}
