/*
 * TrackableModel request body for a check step; code_check and slider_check are untyped Objects.
 */
package app.user.request;

import app.util.TrackableModel;

public class CheckRequest implements TrackableModel {
    public Object code_check;
    public String check_type;
    public String request_token;
    public String change_check_type;
    public Object slider_check;
}
