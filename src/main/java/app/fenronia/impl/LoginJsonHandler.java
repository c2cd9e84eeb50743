/*
 * Final stage of quick login. It receives the server's JSON reply and turns it into the user model
 * type that the caller's QuickLoginListener class declares. It then hands the model to that
 * listener and records the login result statistic.
 */
package app.fenronia.impl;

import com.google.gson.JsonElement;
import com.google.gson.internal.GsonTypes;

import java.lang.reflect.Type;

import app.login.callback.BindJsonCallback;
import app.fenronia.message.ErrorMessages;
import app.fenronia.message.SdkErrorCode;
import app.user.UserProfileModel;
import app.user.model.NvwaUserModel;

import app.fenronia.callback.QuickLoginListener;
import app.fenronia.stat.StatReporter;
import app.json.JsonUtil;

import net.gardanex.ErrorInfo;

import tech.fenmeria.user.NvwaUserProfile;
import user.sdk.model.LoginUserModel;

public class LoginJsonHandler implements BindJsonCallback {

  public final QuickLoginCallback handler;
  public LoginJsonHandler(QuickLoginCallback handler) {
    this.handler = handler;
  }
  @SuppressWarnings("unchecked")
  @Override
  public void onSuccess(JsonElement loginResult) {
    // The model class comes from the type arguments of the listener's concrete class. If that
    // class binds none to QuickLoginListener, the array is empty and the caller gets
    // ERROR_EXCEPTION instead of a model.
    final Type[] typeArguments = GsonTypes.getActualTypeArguments(handler.callback.getClass(), handler.callback.getClass(), QuickLoginListener.class);
    if (typeArguments.length == 0) {
      handler.callback.onError(SdkErrorCode.ERROR_EXCEPTION, ErrorMessages.genericErrorMessage());
    } else {
      final LoginUserModel<NvwaUserProfile> userModel = JsonUtil.gson()
        .fromJson(loginResult.toString(), typeArguments[0]);
      // Both model kinds keep the whole raw reply, as a JSON string, in originUserModel alongside
      // the parsed fields.
      if (userModel instanceof NvwaUserModel) {
        ((NvwaUserModel) userModel).originUserModel = JsonUtil.gson().toJson(loginResult);
      }
      if (userModel instanceof UserProfileModel) {
        ((UserProfileModel) userModel).originUserModel = JsonUtil.gson().toJson(loginResult);
      }
      handler.callback.onSuccess(userModel);
      // Success is reported as 0 only after the listener returns; a failure reports the server's
      // own error code.
      StatReporter.reportLoginResult(0);
    }
  }

  @Override
  public void onFailure(ErrorInfo errorInfo) {
    handler.callback.onError(errorInfo.errorCode, errorInfo.errorMessage);
    StatReporter.reportLoginResult(errorInfo.errorCode);
  }
}
