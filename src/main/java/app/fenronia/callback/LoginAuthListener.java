package app.fenronia.callback;

/** The carrier's authorisation for one-click login: a token to log in with, or an error. */
public interface LoginAuthListener {
    void onSuccess(String token);

    void onError(int errorCode, String errorMessage);
}
