package app.core.config;

/**
 * The network SDK's settings: the signed-in user's uid and whether it logs for debugging.
 */
public class SdkConfig {
    public String uid = "";
    public boolean debug;

    public String getUid() {
        return uid;
    }

    public boolean isDebug() {
        return debug;
    }
}
