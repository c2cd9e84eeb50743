package chat.longlink.api;

import chat.longlink.handler.QuitGroupHandler;

/**
 * 类描述：长链接口
 */
public interface LongLinkApi {
    /**
     * 长链注册事件
     */
    void subscribe();

    /**
     * 添加事件处理器
     *
     * @param handler 事件处理器
     */
    void addHandler(QuitGroupHandler handler);

    /**
     * 取消订阅事件
     */
    void unsubscribe();
}
