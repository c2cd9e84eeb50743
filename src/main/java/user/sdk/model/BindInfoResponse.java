/*
 * Gson model that reads the JSON array bind_info into BindInfo objects.
 */
package user.sdk.model;

import com.google.gson.annotations.SerializedName;

import tech.fenmeria.user.api.BindInfo;

import app.util.TrackableModel;

public class BindInfoResponse implements TrackableModel {

    @SerializedName("bind_info")
    public BindInfo[] bindInfo;
}
