package com.meituan.robust.track;

/** The hot-fix's "hotfix_query" log event; PatchHttpWorker.writeBean sends each field by its name. */
public class TrackHotfixQuery {
    public String app_name;
    public String app_version;
    public String patch_url;
    public String patch_md5;
    public String patch_version;
    public String status;
    public String error_code;
    public String cost;
}
