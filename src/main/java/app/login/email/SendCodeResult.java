/*
 * A TrackableModel with a single public request_id string field.
 */
package app.login.email;

import app.util.TrackableModel;

public class SendCodeResult implements TrackableModel {

    /**
     * request_id : requestId
     */

    public String request_id;

}
