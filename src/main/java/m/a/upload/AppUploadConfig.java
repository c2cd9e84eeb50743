package m.a.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.user.UserManager;
import app.serviceinfo.ServiceInfoManager;

/**
 * The app's upload settings (UploadClient's): the upload address is asked for at the service info's
 * XIANGYUE_UPLOAD_TOKEN, looked up on each upload; the task names start with the app's name.
 */
public class AppUploadConfig implements UploadConfig {

    private final Context context;

    public AppUploadConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        return ServiceInfoManager.getInstance().getUrl("XIANGYUE_UPLOAD_TOKEN");
    }

    @NonNull
    @Override
    public String getAppID() {
        return "xiangyue";
    }

    @NonNull
    @Override
    public String getUid() {
        return String.valueOf(UserManager.INSTANCE.getUid());
    }

    @Nullable
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getLegacyValue() {
        return "";
    }
}
