/*
 * Fans each ConnStateListener callback out to a set of registered listeners, so producers such as
 * TcpPingConnector and ConnHandler call one object while any number of listeners observe. Every
 * override has the same shape: iterate the set, skip null entries, and call the same method with
 * the same arguments. Registration can run alongside dispatch because the set is copy-on-write.
 */
package app.tcpping.listener;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import app.sdk.tcpping.conn.packet.TcpPingMessage;

import java.util.concurrent.CopyOnWriteArraySet;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ConnStateDispatcher implements ConnStateListener {

    /**
     * Each loop walks a snapshot in insertion order, so adding or removing during dispatch affects
     * only later events and never throws ConcurrentModificationException; each change copies the
     * backing array.
     */
    public final CopyOnWriteArraySet<ConnStateListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Adding a listener that is already present (by equals) changes nothing, so it is still called
     * once per event.
     */
    public void addListener(@NonNull ConnStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Removing a listener that is absent does nothing.
     */
    public void removeListener(@NonNull ConnStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onShutdown() {
        // A listener that throws ends the loop: later listeners miss that event and the exception
        // reaches the caller.
        for (ConnStateListener i : listeners) {
            // The set accepts null because @NonNull is not enforced at runtime, so each entry is
            // checked.
            if (i != null) {
                i.onShutdown();
            }
        }
    }

    @Override
    public void onHandshakeStart(long uid) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onHandshakeStart(uid);
            }
        }
    }

    @Override
    public void onHandshakeFailed(long uid, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onHandshakeFailed(uid, cost);
            }
        }
    }

    @Override
    public void onUserEvent(Object event) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onUserEvent(event);
            }
        }
    }

    @Override
    public void onConnectStart(@NonNull String host, int port) {
        // TcpPingConnector calls this only after host and port pass validation.
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onConnectStart(host, port);
            }
        }
    }

    @Override
    public void onConnectCanceled(@NonNull String host, int port, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onConnectCanceled(host, port, cost);
            }
        }
    }

    /**
     * ConnHandler calls this before ThrowableDispatcher.onError for the same pipeline error.
     */
    @Override
    public void onExceptionCaught(Throwable error) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onExceptionCaught(error);
            }
        }
    }

    /**
     * TcpPingConnector sends a Netty connect timeout here instead of to onConnectFailed.
     */
    @Override
    public void onConnectTimeout(@NonNull Throwable error, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onConnectTimeout(error, cost);
            }
        }
    }

    /**
     * ConnHandler calls this before MessageDispatcher.onMessage for each inbound message.
     */
    @Override
    public void onChannelRead(@NonNull TcpPingMessage message) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onChannelRead(message);
            }
        }
    }

    @Override
    public void onChannelInactive() {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onChannelInactive();
            }
        }
    }

    @Override
    public void onLoginTimeout(long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onLoginTimeout(cost);
            }
        }
    }

    @Override
    public void onHandshakeSuccess(long uid, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onHandshakeSuccess(uid, cost);
            }
        }
    }

    /**
     * TcpPingConnector calls this before the per-call ConnectCallback.onConnected.
     */
    @Override
    public void onConnectSuccess(@NonNull String host, int port, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onConnectSuccess(host, port, cost);
            }
        }
    }

    /**
     * Also receives exceptions thrown synchronously while a connect is being started, together
     * with their elapsed cost.
     */
    @Override
    public void onConnectFailed(@NonNull Throwable cause, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onConnectFailed(cause, cost);
            }
        }
    }

    @Override
    public void onChannelActive() {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onChannelActive();
            }
        }
    }

    @Override
    public void onLoginSuccess(long uid) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onLoginSuccess(uid);
            }
        }
    }

    @Override
    public void onHandshakeCancel(long uid, long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onHandshakeCancel(uid, cost);
            }
        }
    }

    @Override
    public void onLoginStart() {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onLoginStart();
            }
        }
    }

    /**
     * After clear, events are dropped until listeners are added again; a loop that is already
     * running finishes on its snapshot.
     */
    public void clear() {
        listeners.clear();
    }

    @Override
    public void onLogoutFailed(long uid) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onLogoutFailed(uid);
            }
        }
    }

    @Override
    public void onLoginCancel(long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onLoginCancel(cost);
            }
        }
    }

    @Override
    public void onHandshakeTimeout(long cost) {
        for (ConnStateListener i : listeners) {
            if (i != null) {
                i.onHandshakeTimeout(cost);
            }
        }
    }
}
