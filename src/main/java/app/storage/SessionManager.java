/*
 * Keeps one session id for the process. Objects report when they are shown and hidden, and a new
 * id is generated when an object is shown while none is active and at least sessionTimeoutMillis
 * has passed since the last hide. init must supply the generator before any id is generated, or
 * generateSessionId throws IllegalStateException. getSessionId fills an empty stored id and
 * registers lifecycle callbacks once.
 */
package app.storage;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理当前进程的sessionId:
 * <p>
 * 所有被追踪的对象都已隐藏, 并且距最后一次隐藏超过1分钟后, 再有对象展示时会开启一个新的会话.
 */
public class SessionManager {
    public static Context appContext;
    public static final long sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(1);
    public static final PrefStores.StringStore sessionIdStore = PrefStores.stringStore("track.session.manager.SESSION_ID", "");
    public static final PrefStores.LongStore lastHideTimestamp = PrefStores.longStore("track.session.manager.LAST_HIDE_TIMESTAMP", 0L);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds one key per show call, duplicates included; a hide removes a single occurrence, so the
     * session stays open while any key remains.
     */
    public static final List<String> activeObjects = new ArrayList<>();
    public static volatile SessionGenerator sessionGenerator = null;

    public static String objectKey(Object obj) {
        return obj.getClass().getCanonicalName() + "@" + System.identityHashCode(obj);
    }

    public static void onObjectShown(Object obj) {
        // Emptiness is read before adding, so only a show into an empty list can start a session.
        // Example: last hide at 0 ms and a show at 90000 ms gives 90000 >= 60000, so a new id is
        // made; a show at 30000 ms keeps the old id.
        boolean isSessionEnd = activeObjects.isEmpty();
        String key = objectKey(obj);
        activeObjects.add(key);
        if (isSessionEnd) {
            // 首个对象展示时, 若距上次隐藏已超过超时时间则开启新会话
            if (System.currentTimeMillis() - lastHideTimestamp.get() >= sessionTimeoutMillis) {
                sessionIdStore.set(generateSessionId());
            }
        }
    }

    public static void onObjectHidden(Object obj) {
        activeObjects.remove(objectKey(obj));
        long timestamp = System.currentTimeMillis();
        lastHideTimestamp.set(timestamp);
    }

    public static String getSessionId() {
        ensureInitialized();
        return sessionIdStore.get();
    }

    public static void ensureInitialized() {
        // compareAndSet lets only the first caller run this setup, even when calls are concurrent.
        if (initialized.compareAndSet(false, true)) {
            if (TextUtils.isEmpty(sessionIdStore.get())) {
                sessionIdStore.set(generateSessionId());
            }
            if (appContext != null) {
                ((Application) appContext).registerActivityLifecycleCallbacks(new ServiceInfoManager());
            }
        }
    }

    public static String generateSessionId() {
        if (sessionGenerator == null) {
            throw new IllegalStateException("没有sessionGenerator");
        }
        return sessionGenerator.generateId();
    }

    public static void init(Context context, SessionGenerator sessionGenerator) {
        appContext = context.getApplicationContext();
        SessionManager.sessionGenerator = sessionGenerator;
    }

    public interface SessionGenerator {
        String generateId();
    }
}
