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

    // What the chat screen's card reads of another user (GSUserApi.getUserInfo of that uid).
    /** True while the viewer hides from this user. */
    public boolean is_set_invisible;
    /** The account was deleted. */
    public boolean global_canceled;
    /** The account was banned. */
    public boolean global_blocked;
    /** The viewer black-listed this user. */
    public boolean blocked;
    public OnlineInfo online_info;
    /** The chat background this user chose. */
    public String im_bg;
    /** The frame shown around this user's avatar. */
    public String portrait_bg;
    public IntimacyInfo intimacy_info;
    public PeerWarnFunc gsPeerWarnFuncVal;

    // What the profile edit page reads of the user's own account.
    /** The review state of the portrait and the album's pictures. */
    public GSAudit audit_status = new GSAudit();
    public CertInfo cert_info = new CertInfo();
    /** The labels the user chose. */
    public java.util.List<Label> label;

    /** The certifications: is_id_card_cert is the real-name state. */
    public static class CertInfo {
        public int is_id_card_cert;
    }

    public static class Label {
        public long id;
        public String name;
    }

    /** Online state: 0 offline; its icon otherwise. */
    public static class OnlineInfo {
        public int status;
        public String status_icon;
    }

    /** The intimacy between the viewer and this user. */
    public static class IntimacyInfo {
        public long num;
    }

    /** Warnings about this user; a non-empty status_shield shields the chat. */
    public static class PeerWarnFunc {
        public String status_shield;
    }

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
