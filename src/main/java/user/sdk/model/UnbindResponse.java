/*
 * Unbind reply model: Gson fills canUnbind from the JSON key result and fills msg by field name.
 */
package user.sdk.model;

import com.google.gson.annotations.SerializedName;

import app.util.TrackableModel;

public class UnbindResponse implements TrackableModel {

    /**
     * 解绑成功/失败，相关信息
     */
    public String msg;

    /**
     * 解绑结果；true为可以解绑成功,false为不能解绑
     */
    @SerializedName("result")
    public boolean canUnbind;
}
