// Stand-in for Cronet's response info (org.chromium.net; see ExperimentalCronetEngine): the members the app reads.
package org.chromium.net;

public abstract class UrlResponseInfo {
    public abstract String getNegotiatedProtocol();

    public abstract String getProxyServer();

    public abstract int getHttpStatusCode();
}
