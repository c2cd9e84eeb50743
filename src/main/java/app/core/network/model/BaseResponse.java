/*
 * Gson-mapped response envelope: a dm_error of zero means success, and error_msg carries the
 * message.
 */
package app.core.network.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("dm_error")
    public int dm_error;

    @SerializedName("error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
