/*
 * Model holding a single boolean, check_type.
 */
package user.sdk.model;

import app.util.TrackableModel;

public class CheckTypeModel implements TrackableModel {

    public boolean check_type;
}
