/*
 * Receives tagged extra data from the IM SDK and hands it to a registered callback on the main
 * thread. subscribe creates an ExtraDataCallback and registers it with ImSdk through updateUser.
 * Each incoming tag is checked against the handlers map, and dispatch then reads the callback
 * class's MessageRoute to confirm that the tag equals tp. Only then does it post a QuitGroupTask,
 * which parses the JSON into the route's bean type. Through the shown methods, handlers holds at
 * most the single quit-group key.
 */
package chat.longlink.dispatch;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.device.MainHandler;
import app.im.core.ImSdk;
import chat.longlink.ImConstants;
import chat.longlink.api.LongLinkApi;
import chat.longlink.handler.QuitGroupHandler;
import chat.longlink.route.MessageRoute;
import app.log.Logger2;
import m.a.x.im.callback.ExtraDataCallback;
import net.melsatia.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：长链数据转发器
 */
public class LongLinkDispatcher implements LongLinkApi {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 监听客户端
     */
    public ExtraDataCallback client;
    /**
     * 事件处理器
     */
    public Map<String, ResultCallback> handlers = new HashMap<>();

    /**
     * 是否存在事件
     *
     * @param tag 标签
     * @return 存在返回true，否则返回false
     */
    private boolean hasHandler(String tag) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false,
                842, new Class[]{String.class}, Boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        ResultCallback handler = handlers.get(tag);
        return handler != null;
    }

    /**
     * 取消订阅事件
     * <p>
     * 退群
     */
    @Override
    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 846, new Class[0], Void.class).isSupported) {
            return;
        }
        // unsubscribe hands the current client to ImSdk via login when one exists, then removes
        // the quit-group handler, so hasHandler drops later events with that tag.
        if (null != client) {
            ImSdk.getInstance().login(client);
        }
        handlers.remove(ImConstants.GroupEvents.quitGroupAlias);
    }

    /**
     * 长链监听注册
     */
    @Override
    public void subscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 843, new Class[0], Void.class).isSupported) {
            return;
        }
        ImSdk.getInstance().login(client);
        client = new ExtraDataCallback() {
            @Override
            public void onExtraData(final String tag, final JSONObject extraData) {
                if (PatchProxy.proxy(new Object[]{tag, extraData}, this, changeQuickRedirect, false, 847, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
                    return;
                }
                //如果没有注册事件处理器
                if (!hasHandler(tag)) {
                    return;
                }
                //分发
                dispatch(tag, extraData.toString());
            }
        };
        // The new callback forwards only tags that have a handler, and passes the data on as a
        // JSON string.
        ImSdk.getInstance().updateUser(client);
    }

    /**
     * 添加事件处理器
     */
    @Override
    public void addHandler(final QuitGroupHandler handler) {
        if (PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 844, new Class[]{QuitGroupHandler.class}, Void.class).isSupported) {
            return;
        }
        // Whatever handler is passed, it is stored under the quit-group key and replaces any
        // earlier one. Since quitGroupAlias and quitGroup are the same string, a tag of
        // im.n.quit_group finds this handler and matches QuitGroupHandler's tp.
        handlers.put(ImConstants.GroupEvents.quitGroupAlias, handler);
    }

    /**
     * 分发数据
     *
     * @param tag         标签
     * @param extraDataStr JSONObject
     */
    private void dispatch(String tag, String extraDataStr) {
        if (PatchProxy.proxy(new Object[]{tag, extraDataStr}, this, changeQuickRedirect, false, 845, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        //获取回调
        ResultCallback listener = handlers.get(tag);
        //获取注解
        MessageRoute route = listener.getClass().getAnnotation(MessageRoute.class);
        // MessageRoute is @Inherited, so getAnnotation also finds one declared on a superclass; a
        // callback with no annotation at all has its event dropped without a log.
        if (null != route) {
            // The checks below throw into the catch, so a route with an empty tp is only logged
            // under Long_link and nothing is posted.
            try {
                String tp = route.tp();
                //消息标签判断
                if (TextUtils.isEmpty(tp)) {
                    throw new NullPointerException("tp can not be null");
                }
                //消息bean判断
                if (route.bean() == null) {
                    throw new NullPointerException("bean can not be null");
                }
                //消息标签和注解一致才会处理
                if (tag.equals(tp)) {
                    MainHandler.Companion companion = MainHandler.Companion;
                    // Parsing and the callback are deferred to the main handler's queue, so
                    // exceptions thrown there fall outside this try.
                    companion.getMainHandler().post(new QuitGroupTask(LongLinkDispatcher.this, listener, extraDataStr, route));
                }
            } catch (Exception e) {
                Logger2.log("Long_link", e.toString());
            }
        }
    }
}
