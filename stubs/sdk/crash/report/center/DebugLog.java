// Stand-in for the crash-reporting SDK's entry point (App Center under a shrunk package; a reporting service, not
// usable from the registry here): starts the given services (Crashes catches the crashes) and keeps the user id that
// the reports carry. Nothing leaves the device.
package crash.report.center;

import android.app.Application;

import com.microsoft.appcenter.crashes.Crashes;

public class DebugLog {
    private static volatile String userId;

    public static void start(Application application, String appSecret, Class<?>... services) {
        for (Class<?> service : services) {
            if (service == Crashes.class) {
                Crashes.install();
            }
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
