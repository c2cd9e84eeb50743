package app.push.core;

import android.content.Context;

import b.b.L;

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
    boolean interceptMessage(@L Context context, int channelType, @L JSONObject msg);

    /**
     * Called on the main thread for pass-through messages, once per task id.
     */
    void onMessageReceived(@L Context context, int channelType, @L JSONObject msg);

    /**
     * Gets only a non-empty link, after interceptMessage returned true.
     */
    void onLinkReceived(@L Context context, int channelType, @L String link);

}
