package tech.fenmeria.user;

import com.google.gson.Gson;

import app.util.TrackableModel;

/**
 * A user's profile as the account service sends it; field names keep the wire names. Apps extend
 * it with their own fields.
 */
public class NvwaUserProfile implements TrackableModel {
    public long uid;
    public String nick;
    public String portrait;
    /** 1 male, 2 female, 0 unknown. */
    public int gender;
    public int age;
    public String birthday;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
