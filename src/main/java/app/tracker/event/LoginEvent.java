/*
 * Real-time quality log for a login request; LoginService fills one per response, with login_type
 * "16" and elapsed milliseconds as text.
 */
package app.tracker.event;

import app.tracker.annotation.LogReport;

import app.util.TrackableModel;

import tech.fenmeria.tracker.model.LogType;

@LogReport(md_etype = LogType.Quality, md_eid = "user_sdk_login", isRealTime = true)
public class LoginEvent implements TrackableModel {
    public String trace_id; // trace id
    public String duration; // 请求耗时-毫秒
    public String err_code; // 错误码
    public String err_msg; // 错误描述
    /**
     * 登录方式ID
     */
    public String login_type;
}
