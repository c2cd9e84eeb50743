/*
 * Offers the four calls a host app makes, and init must come first: the manager stores the account
 * id and creates its client there, and the later phone info, bind and login calls rely on both.
 * Results arrive only through the listeners. quickLogin is generic in the user model type, and the
 * type argument on the listener's own class decides what model the login reply is parsed into.
 */
package app.fenronia;

import android.content.Context;

import androidx.annotation.NonNull;

import app.fenronia.callback.InitListener;
import app.fenronia.callback.PhoneFetchListener;
import app.fenronia.callback.QuickBindListener;
import app.fenronia.callback.QuickLoginListener;

import app.fenronia.impl.FenroniaManager;

import tech.fenmeria.user.NvwaUserProfile;
import user.sdk.model.LoginUserModel;

/**
 * Public entry point; every call goes straight to the FenroniaManager singleton, which holds the
 * client and app id.
 */
public class FenroniaSdk {

  public static final String TAG = "NvwaFenronia";
  public static final FenroniaSdk INSTANCE = new FenroniaSdk();

  public static FenroniaSdk getInstance() {
    return INSTANCE;
  }

  public void init(@NonNull Context context, @NonNull String accountId,
      @NonNull InitListener callback) {
    FenroniaManager.getInstance().init(context, accountId, callback);
  }

  public void getPhoneInfo(@NonNull PhoneFetchListener callback) {
    FenroniaManager.getInstance().getPhoneInfo(callback);
  }

  public void quickBind(@NonNull QuickBindListener callback) {
    FenroniaManager.getInstance().quickBind(callback);
  }

  public <T extends LoginUserModel<? extends NvwaUserProfile>> void quickLogin(@NonNull QuickLoginListener<T> callback) {
    FenroniaManager.getInstance().quickLogin(callback);
  }
}
