/*
 * Gson model that maps the JSON key seq_id to seqId; ResetCallback's result type.
 */
package user.sdk.model.callback;

import com.google.gson.annotations.SerializedName;

import app.util.TrackableModel;

public class SeqResponse implements TrackableModel {

    @SerializedName("seq_id")
    public String seqId;
}
