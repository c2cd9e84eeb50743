/*
 * Broadcasts connection milestones to the listeners kept by the inherited EventDispatcher.
 * Registration goes through the base class. Each notify method walks the inherited listeners
 * collection on the calling thread, skips entries that are not ChannelEventListener and invokes
 * the matching callback on the rest. Nothing is queued or caught, so each callback finishes before
 * the next listener is reached.
 */
package app.session.events;

import androidx.annotation.NonNull;

import app.event.EventDispatcher;
import app.event.FrameEventListener;
import app.conn.common.address.NetAddress;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;

/** 连接事件分发器：封装订阅与广播逻辑。 */
public class ConnectionEventDispatcher extends EventDispatcher {

    /** 注册连接事件监听器。 */
    public void addListener(@NonNull ChannelEventListener listener) {
        // This narrows the accepted type, but the inherited collection still holds any
        // FrameEventListener. That is why each notify method filters by type.
        super.addListener(listener);
    }

    /** 取消连接事件监听器。 */
    public void removeListener(@NonNull ChannelEventListener listener) {
        // Once the base collection no longer holds the listener, no notify method reaches it.
        super.removeListener(listener);
    }

    /** 广播连接尝试开始事件。 */
    public void notifyAttemptStart(long totalAttempts, @NonNull NetAddress netAddress) {
        // Listeners are called in the iteration order of the inherited collection. An exception
        // from a callback leaves this loop, so any later listeners miss the event.
        for (FrameEventListener base : listeners) {
            // Skips plain FrameEventListener entries, which the base collection can hold, so the
            // cast below cannot fail.
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onAttemptStart(totalAttempts, netAddress);
            }
        }
    }

    /** 广播连接尝试结束事件。 */
    public void notifyAttemptEnd(long totalAttempts, @NonNull NetAddress netAddress) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onAttemptEnd(totalAttempts, netAddress);
            }
        }
    }

    /** 广播地址通知事件。 */
    public void notifyAddress(@NonNull NetAddress address) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onAddress(address);
            }
        }
    }

    /** 广播握手结果事件。 */
    public void notifyHandshakeResult(@NonNull HandshakeResultEvent result) {
        // Every notify method repeats this loop, and only the callback differs. Adding an event
        // therefore needs a method both in ChannelEventListener and here.
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onHandshakeResult(result);
            }
        }
    }

    /** 广播登录结果事件。 */
    public void notifyLoginResult(@NonNull LoginResultEvent result) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onLoginResult(result);
            }
        }
    }

    /** 广播连接成功事件。 */
    public void notifyConnectSuccess(@NonNull ConnectSuccess success) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onConnectSuccess(success);
            }
        }
    }

    /** 广播连接失败事件。 */
    public void notifyConnectFail(@NonNull ConnectFail fail) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onConnectFail(fail);
            }
        }
    }

    /** 广播连接超时事件。 */
    public void notifyAttemptTimeout(long totalAttempts, @NonNull NetAddress netAddress) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onAttemptTimeout(totalAttempts, netAddress);
            }
        }
    }

    /** 广播连接取消事件。 */
    public void notifyConnectCancel(@NonNull ConnectCancel cancel) {
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onConnectCancel(cancel);
            }
        }
    }

    /** 广播握手完成事件。 */
    public void notifyHandshakeDone(@NonNull HandshakeResultEvent done) {
        // Goes to onHandshakeDone, which is separate from notifyHandshakeResult even though both
        // carry a HandshakeResultEvent.
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onHandshakeDone(done);
            }
        }
    }

    /** 广播登录完成事件。 */
    public void notifyLoginDone(@NonNull LoginResultEvent done) {
        // In the same way, login completion reaches onLoginDone rather than onLoginResult.
        for (FrameEventListener base : listeners) {
            if (base instanceof ChannelEventListener) {
                ((ChannelEventListener) base).onLoginDone(done);
            }
        }
    }
}
