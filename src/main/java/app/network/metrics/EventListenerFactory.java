/*
 * Gives each OkHttp call a NetworkQualityListener that carries a call id, the request URL, a start
 * time and delegate listeners built from the globally registered factories. Creating a listener
 * also starts NetworkQualityMonitor.
 */
package app.network.metrics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import network.event.NetworkEventListener;
import network.quality.NetworkQualityMonitor;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 事件监听器工厂
 */
public class EventListenerFactory implements EventListener.Factory {

    public final AtomicLong callIdGenerator = new AtomicLong(1);

    @Override
    public EventListener create(@NonNull Call call) {
        // 自动启动网络质量监控
        NetworkQualityMonitor.getInstance().start();

        // Ids start at 1 and stay distinct across threads, since the increment is atomic.
        long callId = callIdGenerator.getAndIncrement();

        // 创建委托监听器列表
        ArrayList<NetworkEventListener> delegates = new ArrayList<>();
        List<NetworkEventListener.ListenerFactory> factories = NetworkQualityListener.getGlobalListeners();
        for (NetworkEventListener.ListenerFactory factory : factories) {
            // Null factories, and factories that return null, are skipped.
            NetworkEventListener l = factory != null ? factory.create(call) : null;
            if (l == null) {
                continue;
            }
            delegates.add(l);
        }

        return new NetworkQualityListener(callId, call.request().url(), System.nanoTime(), delegates);
    }
}
