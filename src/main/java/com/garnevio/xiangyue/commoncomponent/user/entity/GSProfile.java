package com.garnevio.xiangyue.commoncomponent.user.entity;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.List;

import tech.fenmeria.user.NvwaUserProfile;

/**
 * The app's user profile: the account profile with the fields the app's screens edit and show.
 */
public class GSProfile extends NvwaUserProfile {
    public String sign;
    public String stature;
    public String salary;
    public int marriage;
    public String education;
    public String position;
    public String job;
    public String phone;
    /** The colour the nick is shown in, as #RRGGBB; empty for the default. */
    public String nick_color;
    /** The frame images laid over the portrait. */
    public List<String> masking;
    @Nullable
    public List<String> photo;
    /** The video shown while a call waits, its price, and where the user is: the video call reads them. */
    public String video;
    public int video_recharge;
    public String location;
    /** The frame drawn around the avatar in the lists. */
    public String portrait_bg;
    /** The distance text shown on the hall's rows. */
    public String position_desc;

    /** A copy of [profile] that can be changed without changing it; null for null. */
    public static GSProfile cloneModel(@Nullable NvwaUserProfile profile) {
        if (profile == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(profile), GSProfile.class);
    }
}
