package m.a.x.f.message;

import com.app.chat.core.ImModel;

/**
 * 语音消息
 */
@ImModel
public class AudioContent2 extends MessageContent {
    /**
     * The duration is a double, so fractional values are kept; it defaults to 0.0.
     */
    public double duration;

    public String extend;
}
