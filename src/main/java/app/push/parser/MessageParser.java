package app.push.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.message.PushMessage;

import org.json.JSONObject;

/**
 * 内部内建{@link DefaultMessageParser}的具体实现，如需修改，可自己实现。
 * <pre>
 * 在PushClient.Builder中使用{@link app.push.PushClient.Builder#setParser(MessageParser)}自定义即可
 * </pre>
 */
public interface MessageParser {

    /**
     * 解析推送消息json对象
     */
    @Nullable
    <T extends PushMessage> T parse(int msgType,
                                    @NonNull JSONObject data,
                                    boolean validate);
}
