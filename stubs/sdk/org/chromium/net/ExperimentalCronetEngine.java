// Stand-in for Cronet's engine (org.chromium.net), which Maven Central does not serve: a network stack, not rebuilt.
// The app only builds the engine and registers its metrics listener; it sends no request through it, so this engine
// keeps the settings and the listeners and nothing more.
package org.chromium.net;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExperimentalCronetEngine {
    public final List<RequestFinishedInfo.Listener> finishedListeners = new CopyOnWriteArrayList<>();
    public final boolean http2;
    public final boolean quic;

    ExperimentalCronetEngine(Builder builder) {
        this.http2 = builder.http2;
        this.quic = builder.quic;
    }

    public void addRequestFinishedListener(RequestFinishedInfo.Listener listener) {
        finishedListeners.add(listener);
    }

    public static class Builder {
        final Context context;
        boolean http2;
        boolean quic;
        int cacheMode;
        long cacheBytes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            this.cacheMode = cacheMode;
            this.cacheBytes = maxSize;
            return this;
        }

        public Builder enableHttp2(boolean value) {
            this.http2 = value;
            return this;
        }

        public Builder enableQuic(boolean value) {
            this.quic = value;
            return this;
        }

        public Builder addQuicHint(String host, int port, int alternatePort) {
            return this;
        }

        public ExperimentalCronetEngine build() {
            return new ExperimentalCronetEngine(this);
        }
    }
}
