package app.util;

import android.text.TextUtils;

import app.user.request.BlackBoxRequest;
import app.user.request.CheckRequest;

/**
 * The check info that a request carries after a slider verification: the request token, and the
 * verifier's black box and token when it gave both (the same rule as AccountApi's slider info).
 */
public class RequestUtil {

    public static CheckRequest buildCheckRequest(String box, String tdToken, String requestToken) {
        CheckRequest request = new CheckRequest();
        request.request_token = requestToken;
        if (!TextUtils.isEmpty(box) && !TextUtils.isEmpty(tdToken)) {
            BlackBoxRequest slider = new BlackBoxRequest();
            slider.black_box = box;
            slider.validate_token = tdToken;
            request.slider_check = slider;
            request.check_type = "slider";
        }
        return request;
    }
}
