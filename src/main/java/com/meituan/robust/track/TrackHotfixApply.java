package com.meituan.robust.track;

/** The hot-fix's "hotfix_apply" log event; PatchHttpWorker.writeBean sends each field by its name. */
public class TrackHotfixApply {
    public String app_name;
    public String app_version;
    public String patch_url;
    public String patch_md5;
    public String patch_version;
    public String status;
    public String error_code;
    public String error_msg;
    public String cost;
}
