package app.fenronia.callback;

/** The one-click login SDK was initialised, or could not be. */
public interface InitListener {
    void onSuccess();

    void onError(int code, String message);
}
