/*
 * Receives one ping's outcome; both paths carry a PingReport whose data holds the cost sample.
 */
package app.tcpping.conn.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PingCallback{
	public void onSuccess(@NonNull PingReport report);
	public void onFailure(int code,@NonNull String message,@Nullable Throwable cause,@NonNull PingReport report);
}
