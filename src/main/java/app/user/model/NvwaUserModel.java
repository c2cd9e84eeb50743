/*
 * A final LoginUserModel typed to NvwaUserProfile that adds one string field, originUserModel, and
 * is marked TrackableModel.
 */
package app.user.model;

import user.sdk.model.LoginUserModel;
import app.util.TrackableModel;

import tech.fenmeria.user.NvwaUserProfile;

public final class NvwaUserModel extends LoginUserModel<NvwaUserProfile> implements TrackableModel {
    public String originUserModel;
}
