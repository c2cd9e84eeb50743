// Stand-in for the one-click phone login SDK's shared state (the carrier sign-in service's inside, not served): the
// init status, whether the user may log in, and what the last pre-fetch found (number, carrier and its protocol).
package app.auth;

import java.util.concurrent.atomic.AtomicInteger;

public final class SdkGlobals {
    /** 0 until the SDK is initialised. */
    public static final AtomicInteger initStatus = new AtomicInteger();
    public static volatile boolean userEnabled = true;
    public static volatile String fakeMobile;
    public static volatile String protocolName;
    public static volatile String protocolUrl;
    public static volatile String operatorName;

    private SdkGlobals() {
    }
}
