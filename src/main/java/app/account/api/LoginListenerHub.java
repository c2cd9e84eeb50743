/*
 * Fans profile events out to a set of ExtendedProfileListener instances through a lazily created
 * shared hub. The hub itself implements ExtendedProfileListener, so a caller fires one event on
 * getInstance(). Each of the five callbacks then forwards it to every registered listener in
 * registration order.
 */
package app.account.api;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashSet;

import app.user.listener.ExtendedProfileListener;

public final class LoginListenerHub implements ExtendedProfileListener {

    public volatile static LoginListenerHub instance = null;
    /**
     * LinkedHashSet keeps insertion order and ignores a second add of the same listener. It also
     * accepts one null, which is why each forwarding loop skips null entries.
     */
    public LinkedHashSet<ExtendedProfileListener> listeners;

    public LoginListenerHub() {
        listeners = new LinkedHashSet<>();
    }

    /**
     * 获取单例
     */
    public static LoginListenerHub getInstance() {
        // Double-checked locking. Because instance is volatile, a thread that sees it non-null
        // also sees the fully constructed hub.
        if (instance == null) {
            // 第一次判空可以减少不必要的同步，提高性能
            synchronized (LoginListenerHub.class) {
                // 第二次判空是为了确保在多线程环境下不会创建多个实例。
                if (instance == null) {
                    instance = new LoginListenerHub();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBindSuccess() {
        // A listener that adds or removes listeners on this hub from inside its callback makes the
        // iterator throw ConcurrentModificationException on the next step.
        Iterator<ExtendedProfileListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ExtendedProfileListener next = iterator.next();
            if (next != null) {
                next.onBindSuccess();
            }
        }
    }

    @Override
    public void onBindFailed() {
        Iterator<ExtendedProfileListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ExtendedProfileListener next = iterator.next();
            if (next != null) {
                next.onBindFailed();
            }
        }
    }

    @Override
    public void onUnbind() {
        Iterator<ExtendedProfileListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ExtendedProfileListener next = iterator.next();
            if (next != null) {
                next.onUnbind();
            }
        }
    }

    @Override
    public void onRefresh() {
        Iterator<ExtendedProfileListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ExtendedProfileListener next = iterator.next();
            if (next != null) {
                next.onRefresh();
            }
        }
    }

    @Override
    public void onCancel() {
        Iterator<ExtendedProfileListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ExtendedProfileListener next = iterator.next();
            if (next != null) {
                next.onCancel();
            }
        }
    }

    public void addListener(@Nullable ExtendedProfileListener profileListener) {
        listeners.add(profileListener);
    }

    public void removeListener(@Nullable ExtendedProfileListener profileListener) {
        listeners.remove(profileListener);
    }

}
