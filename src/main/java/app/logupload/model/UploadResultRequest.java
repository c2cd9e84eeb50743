package app.logupload.model;

import app.util.TrackableModel;

/**
 * The app_log_result event: the address of an uploaded log file.
 */
public class UploadResultRequest implements TrackableModel {
    public String url;
}
