/*
 * Reports how a connect attempt ended, with its cost and failure code.
 */
package app.tcpping.conn.channel;

import androidx.annotation.NonNull;

public interface ConnectCallback{
    public void onSuccess(long cost);
    public void onFailure(int code,@NonNull Throwable cause, long cost);
}
