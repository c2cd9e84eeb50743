/*
 * Real-time quality log for a local logout, carrying uid and a time value as longs.
 */
package app.tracker.event;

import app.tracker.annotation.LogReport;

import app.util.TrackableModel;

import tech.fenmeria.tracker.model.LogType;

@LogReport(md_etype = LogType.Quality, md_eid = "user_sdk_local_logout", isRealTime = true)
public class LocalLogoutEvent implements TrackableModel {
    public long uid;
    public long time;
}
