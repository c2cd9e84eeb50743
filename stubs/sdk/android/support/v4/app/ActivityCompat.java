// Stand-in for the support library's ActivityCompat, which ARouter 1.5.2 (built against the support library) calls to
// start the activities it routes to. The support library itself can't join this build: its resources clash with
// AndroidX core's under aapt. These members hand on to AndroidX's ActivityCompat, as a jetified ARouter would.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
