/*
 * Pipeline errors caught by ConnHandler reach implementations through ThrowableDispatcher.
 */
package app.tcpping.listener;

// 只处理异常
public interface ThrowableListener {

    void onError(Throwable error);

}
