/*
 * Profile model built on LoginUserModel for NvwaUserProfile and marked trackable, with an added
 * string field originUserModel.
 */
package app.user;

import app.util.TrackableModel;

import tech.fenmeria.user.NvwaUserProfile;

import user.sdk.model.LoginUserModel;

/**
 * 用户信息封装
 *
 */
public final class UserProfileModel extends LoginUserModel<NvwaUserProfile> implements TrackableModel {
    public String originUserModel;
}
