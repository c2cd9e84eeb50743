/*
 * Builds a JSONObject from a fixed tip string, printing the stack trace and returning null if
 * parsing fails.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsupportedTipJson {
	public static final String unsupportedTipJson = "{\n" + "\t\t\t\t\t\"content\": \"【当前版本不支持此类型的消息，请升级！】\"\n"
			+ "\t\t\t\t},";

	public static JSONObject getUnsupportedTip() {
		try {
			return new JSONObject(unsupportedTipJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
