package app.push.notification2;

import android.app.Notification;
import android.content.Context;

import b.b.L;
import b.b.N;

import app.push.message.PushMessage;

/**
 * May return null when no notification can be built; callers must check.
 */
public interface Notifier {

    /**
     * 构建Notification
     */
    @N
    Notification build(
        @L Context context,
        @L PushMessage message
    );
}
