/*
 * TrackableModel request body carrying a code and its code_request_id.
 */
package app.user.request;

import app.util.TrackableModel;

public class CodeRequest implements TrackableModel {
    public String code;
    public String code_request_id;
}
