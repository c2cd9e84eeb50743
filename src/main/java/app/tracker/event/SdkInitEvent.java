package app.tracker.event;

import app.tracker.annotation.LogReport;

import app.util.TrackableModel;

import tech.fenmeria.tracker.model.LogType;

/**
 * 初始化日志
 */
@LogReport(md_etype = LogType.Quality, md_eid = "user_sdk_init", isRealTime = true)
public class SdkInitEvent implements TrackableModel {
}
