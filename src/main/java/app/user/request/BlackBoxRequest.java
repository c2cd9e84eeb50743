/*
 * TrackableModel request body carrying a black_box value and a validate_token.
 */
package app.user.request;

import app.util.TrackableModel;

public class BlackBoxRequest implements TrackableModel {
    public String black_box;
    public String validate_token;
}
