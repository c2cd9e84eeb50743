/*
 * Gson model of a response's top-level extra_data object: request id, request token, change check
 * type and a nested RiskInfo. sid and uid have no SerializedName, so Gson maps them by their field
 * names.
 */
package app.verify.result;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import app.json.JsonUtil;

import org.json.JSONObject;

import app.util.TrackableModel;

public class VerifyExtraInfo implements TrackableModel {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("request_token")
    public String requestToken;
    @SerializedName("change_check_type")
    public String changeCheckType;
    @SerializedName("risk_info")
    public RiskInfo riskInfo;
    public String sid;
    public long uid;

    /**
     * Returns null for invalid JSON or when there is no top-level extra_data object, e.g.
     * {"data":{}}; a missing uid stays 0. Exceptions are printed and swallowed.
     */
    @Nullable
    public static VerifyExtraInfo fromNetResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject extraData = jsonObject.optJSONObject("extra_data");
            if (extraData == null) {
                return null;
            }
            return JsonUtil.getGson().fromJson(extraData.toString(), VerifyExtraInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
