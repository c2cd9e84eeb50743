package app.common.widget.titlebar.util;

import android.view.View;

/** Ids for the views that the title bar adds (CommonTitleBar places its items relative to each other by id). */
public final class ViewIds {

    private ViewIds() {
    }

    /** An id that no other view of the app uses. */
    public static int generateId() {
        return View.generateViewId();
    }
}
