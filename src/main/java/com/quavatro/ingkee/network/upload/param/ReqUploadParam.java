package com.quavatro.ingkee.network.upload.param;

import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.io.File;

/**
 * One file upload: the file, where it goes (requestUrl), with which HTTP method and headers, and a tag for the task.
 */
public class ReqUploadParam extends ParamEntity {
    public File file;
    public String method;
    public String taskTag;

    public ReqUploadParam(String requestUrl, File file) {
        this.requestUrl = requestUrl;
        this.file = file;
    }
}
