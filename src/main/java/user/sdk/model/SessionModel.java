/*
 * Session state pair: valid defaults to false and sid starts non-null.
 */
package user.sdk.model;

import app.util.TrackableModel;

public class SessionModel implements TrackableModel {
    /**
     * 会话唯一id
     */
    public String sid = "";
    /**
     * 当前会话是否有效
     */
    public boolean valid;
}
