// Stand-in for Cronet's finished-request report (org.chromium.net; see ExperimentalCronetEngine): the members that
// the app's metrics listener reads.
package org.chromium.net;

import java.util.Date;
import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {
    public abstract static class Listener {
        private final Executor executor;

        public Listener(Executor executor) {
            // A null executor is stored as given, while Cronet's Listener throws
            // IllegalStateException on null.
            this.executor = executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);

        public Executor getExecutor() {
            return executor;
        }
    }

    public abstract static class Metrics {
        public abstract Date getRequestStart();

        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingStart();

        public abstract Date getSendingEnd();

        public abstract Date getResponseStart();

        public abstract Date getRequestEnd();

        public abstract boolean getSocketReused();

        public abstract Long getTotalTimeMs();

        public abstract Long getSentByteCount();

        public abstract Long getReceivedByteCount();
    }

    public abstract String getUrl();

    public abstract Metrics getMetrics();

    public abstract UrlResponseInfo getResponseInfo();
}
