/*
 * Real-time quality log for requesting a phone login code, holding trace id, duration, error code
 * and message as strings.
 */
package app.tracker.event;

import app.tracker.annotation.LogReport;

import app.util.TrackableModel;

import tech.fenmeria.tracker.model.LogType;

@LogReport(md_etype = LogType.Quality, md_eid = "user_sdk_login_getPhoneCode", isRealTime = true)
public class PhoneCodeLoginEvent implements TrackableModel {
    public String trace_id; // trace id
    public String duration; // 请求耗时
    public String err_code; // 错误码
    public String err_msg; // 错误描述
}
