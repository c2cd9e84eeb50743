/*
 * Real-time quality log for a user-info update, with trace id, duration, error code, message and
 * the update type, all as strings.
 */
package app.tracker.event;

import app.tracker.annotation.LogReport;

import app.util.TrackableModel;

import tech.fenmeria.tracker.model.LogType;

@LogReport(md_etype = LogType.Quality, md_eid = "user_sdk_update", isRealTime = true)
public class UpdateEvent implements TrackableModel {
    public String trace_id; // trace id
    public String duration; // 请求耗时
    public String err_code; // 错误码
    public String err_msg; // 错误描述
    /**
     * 修改用户信息类型
     */
    public String update_type;
}
