/*
 * Marker type implementing TrackableModel, holding only the static patch hook.
 */
package app.im.entity;

import com.meituan.robust.ChangeQuickRedirect;

import app.util.TrackableModel;

public class PlaceholderEntity implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;
}
