/*
 * Gson model of the risk_info object nested under a response's data object, holding phone text,
 * regin, event type, encrypted phone and a melvaren name.
 */
package app.verify.result;

import com.google.gson.annotations.SerializedName;

import app.json.JsonUtil;

import org.json.JSONObject;

import app.util.TrackableModel;

public class RiskInfo implements TrackableModel {
    @SerializedName("phone")
    public String phoneText;
    @SerializedName("regin")
    public String regin;
    @SerializedName("event_type")
    public int eventType;
    @SerializedName("encrypt_phone")
    public String encryptPhone;

    /**
     * Returns null for invalid JSON or when data or risk_info is missing, e.g. {"data":{}};
     * {"data":{"risk_info":{"event_type":2}}} gives eventType 2 with the string fields null.
     * Exceptions are printed and swallowed.
     */
    public static RiskInfo fromNetResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject riskData = jsonObject.optJSONObject("data");
            JSONObject riskInfo = riskData != null ? riskData.optJSONObject("risk_info") : null;
            if (riskInfo == null) {
                return null;
            }
            return JsonUtil.getGson().fromJson(riskInfo.toString(), RiskInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SerializedName("melvaren_name")
    public String melvaRenName;
}
