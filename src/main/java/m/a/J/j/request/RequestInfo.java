/*
 * Carries a single request identifier as a public field of a TrackableModel.
 */
package m.a.J.j.request;

import app.util.TrackableModel;

public class RequestInfo implements TrackableModel {

    public String request_id;

}
