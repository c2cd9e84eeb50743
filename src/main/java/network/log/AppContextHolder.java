package network.log;

import android.content.Context;

import androidx.annotation.Nullable;

import d.app.core.base.utils.AppContext;

/**
 * The application context that the network classes fall back to when none is handed in: the one that the app keeps
 * in {@link AppContext}, or null before the Application has handed it in.
 */
public class AppContextHolder {

	@Nullable
	public static Context getContext() {
		try {
			return AppContext.getContext();
		} catch (IllegalStateException notYetSet) {
			return null;
		}
	}
}
