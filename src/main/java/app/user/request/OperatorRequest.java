/*
 * TrackableModel request body carrying an operator, an op_token and a token.
 */
package app.user.request;

import app.util.TrackableModel;

public class OperatorRequest implements TrackableModel {
    public String operator;
    public String op_token;
    public String token;
}
