package tech.fenmeria.user.api;

import app.util.TrackableModel;

/**
 * One account bound to the user, as the account service sends it in "bind_info": the platform
 * ("phone", "wechat", ...) and the id of the user on it.
 */
public class BindInfo implements TrackableModel {
    public String plat;
    public String unionid;
}
