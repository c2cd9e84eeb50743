/*
 * TrackableModel request body carrying an app_id and an access_token.
 */
package app.user.request;

import app.util.TrackableModel;

public class AppAccessRequest implements TrackableModel {
    public String app_id;
    public String access_token;
}
