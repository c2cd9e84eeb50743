/*
 * Tracking model for a page-exit visit event, queued rather than reported in real time; tag
 * defaults to empty.
 */
package app.net.track;

import com.meituan.robust.ChangeQuickRedirect;

import app.tracker.annotation.LogReport;
import app.util.TrackableModel;

import tech.fenmeria.tracker.model.LogType;

@LogReport(md_eid = "page_out", md_etype = LogType.Visit, isRealTime = false)
public class PageOutEvent implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String tag = "";
}
