/*
 * Static helpers that send messages to Logger2, all under the one fixed tag below.
 */
package network.log;

import app.log.Logger2;

public class NetworkLog {

	public static final String TAG = "IKBaseNetwork";

	public NetworkLog() {
	}

	public static void logVerbose(String msg) {
		Logger2.verbose(TAG, msg);
	}

	public static void logDebug(String msg) {
		Logger2.debug(TAG, msg);
	}

	public static void logError(String msg) {
		Logger2.error(TAG, msg);
	}

	public static void logWarning(String msg) {
		// Warnings are written through Logger2.error, so they appear at error level.
		Logger2.error(TAG, msg);
	}

	public static void logInfo(String msg) {
		Logger2.info(TAG, msg);
	}
}
