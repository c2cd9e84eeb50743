/*
 * Declares four no-argument callbacks for login, logout and error outcomes.
 */
package app.user.listener;

public interface ProfileListener {
    void onLoginSuccess();

    void onLoginFailed();

    void onLogout();

    void onError();
}
