/*
 * TrackableModel request body carrying a single token string.
 */
package app.user.request;

import app.util.TrackableModel;

public class TokenRequest implements TrackableModel {
    public String token;
}
