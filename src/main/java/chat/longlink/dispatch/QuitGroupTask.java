/*
 * Runs from the main handler, where it parses the JSON payload with Gson into the class named by
 * the route's bean and passes the result to the listener's onSuccess.
 */
package chat.longlink.dispatch;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import chat.longlink.route.MessageRoute;
import net.melsatia.ResultCallback;

/**
 * 类描述：长链退群任务
 */
public class QuitGroupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 数据转发器
     */
    public final LongLinkDispatcher dispatcher;
    /**
     * 获取事件
     */
    public final ResultCallback listener;

    /**
     * json内容
     */
    public final String payload;

    /**
     * 路由
     */
    public final MessageRoute route;

    /**
     * 默认构造方法
     *
     * @param dispatcher 数据转发器
     * @param listener   异步事件
     * @param payload    json内容
     * @param route      路由
     */
    public QuitGroupTask(LongLinkDispatcher dispatcher, ResultCallback listener, String payload, MessageRoute route) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.payload = payload;
        this.route = route;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 841, new Class[0], Void.class).isSupported) {
            return;
        }
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw out of run; onFailure is not used on this path.
        Object result = gson.fromJson(payload, route.bean());
        // The listener is a raw ResultCallback, so result reaches onSuccess unchecked; the route's
        // bean must be the type the listener expects.
        listener.onSuccess(result);
    }
}
