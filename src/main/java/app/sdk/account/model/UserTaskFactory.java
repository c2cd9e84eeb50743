package app.sdk.account.model;

import user.sdk.model.BaseUserSdk;

/**
 * The account tasks' log tag: the same tag as the rest of the user SDK.
 */
public class UserTaskFactory {
    public static final String TAG = BaseUserSdk.TAG;
}
