package app.auth.task;

public class AuthParams {
    public String appId;
    /**
     * version defaults to "2". Every other field starts as null until set.
     */
    public String version = "2";
    public String packageName;
    public String sign;
    public String deviceId;
    public String model;
    public String operator;
    public String appKey;
    public String imsi;
}
