/*
 * Declares five no-argument callbacks for bind, unbind, refresh and cancel outcomes.
 */
package app.user.listener;

public interface ExtendedProfileListener {
    void onBindSuccess();

    void onBindFailed();

    void onUnbind();

    void onRefresh();

    void onCancel();
}
