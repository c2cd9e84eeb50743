/*
 * Abstract SDK base that ties BaseVerifyFacade to a LoginUserModel type and carries a shared log
 * tag.
 */
package user.sdk.model;

import app.verify.facade.BaseVerifyFacade;

import tech.fenmeria.user.NvwaUserProfile;

/**
 * Sdk 基类
 *
 */
public abstract class BaseUserSdk<T extends LoginUserModel<? extends NvwaUserProfile>> extends BaseVerifyFacade<T> {

    public static String TAG = "UserSDK";
}
