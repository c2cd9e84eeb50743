package app.login.email;

import app.util.TrackableModel;

// 验证邮箱返回信息
public class VerifyTokenResult implements TrackableModel {

    /**
     * token : token_value
     */

    public String token;

}
