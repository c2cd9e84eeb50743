package app.fenronia.util;

import app.log.Logger2;

/** Warns when the one-click SDK is used before FenroniaSdk.init made its client. */
public class ClientGuard {
    public static void check(Object client) {
        if (client == null) {
            Logger2.warn("NvwaFenronia", "FenroniaSdk is not initialised: call FenroniaSdk.init first");
        }
    }
}
