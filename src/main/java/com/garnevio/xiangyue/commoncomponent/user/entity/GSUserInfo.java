package com.garnevio.xiangyue.commoncomponent.user.entity;

import user.sdk.model.LoginUserModel;

/**
 * The logged-in user as the app keeps it: the account's login model with the app's profile.
 */
public class GSUserInfo extends LoginUserModel<GSProfile> {

    /** 1 once the user passed real-name certification. */
    public int is_cert;

    /** True while the account waits out the cooling period of a deletion it asked for. */
    public boolean is_del_account_cooling;

    public long getUid() {
        return uid;
    }

    public void setPhone(String phone) {
        if (profile == null) {
            profile = new GSProfile();
        }
        profile.phone = phone;
    }
}
