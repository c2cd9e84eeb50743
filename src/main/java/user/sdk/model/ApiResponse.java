/*
 * Server reply envelope: a dm_error of exactly 0 counts as success and any other value as failure,
 * while data carries a phone binding status.
 */
package user.sdk.model;

import app.util.TrackableModel;

public class ApiResponse implements TrackableModel {

    /**
     * error code，为 0 表示没有错误，否则失败
     */
    public int dm_error;

    /**
     * 错误說明
     */
    public String error_msg;

    /**
     * API 结果
     */
    public PhoneBindStatus data;

    public boolean isSuccess() {
        return dm_error == 0;
    }

    public class PhoneBindStatus implements TrackableModel {
        public String country_code;
        public String phone;
        public boolean bind;
        public int can_update;
    }
}
