package app.push.core;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface PushListener {

    /**
     * 消息拦截处理器
     *
     * @param context     上下文
     * @param channelType 推送渠道类型
     * @param msg         推送消息 JSON
     * @return true 不拦截，继续分发消息中的 link；false 代表拦截
     */
    boolean interceptMessage(@NonNull Context context, int channelType, @NonNull JSONObject msg);

    /**
     * Called on the main thread for pass-through messages, once per task id.
     */
    void onMessageReceived(@NonNull Context context, int channelType, @NonNull JSONObject msg);

    /**
     * Gets only a non-empty link, after interceptMessage returned true.
     */
    void onLinkReceived(@NonNull Context context, int channelType, @NonNull String link);

}
