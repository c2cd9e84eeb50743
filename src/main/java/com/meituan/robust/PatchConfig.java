package com.meituan.robust;

/** What the app tells the hot-fix runtime: who and what it is, and where to ask for patches and send its logs. */
public interface PatchConfig {
    String getCc();

    String getFlutterLibName();

    String getAppName();

    String getUid();

    String getCv();

    String getQueryUrl();

    String getUploadUrl();
}
