/*
 * Describes one upload target: HTTP method, URL, effect_url, headers, form fields and an md5
 * value. method, url and effect_url start as empty strings, while fileLocalPath and md5 start as
 * null.
 */
package app.upload.model;

import tech.fenmeria.file.upload.model.UploadUrlHeaderEntity;

public class UploadUrlEntity {
    public static final long serialVersionUID = 1L;

    public String fileLocalPath;

    public String method = "";

    public String url = "";

    public String effect_url = "";

    public UploadUrlHeaderEntity headers;

    public UploadFormModel formModel;

    public String md5;

    public UploadUrlEntity() {
    }

    /**
     * Leaves out headers and formModel.
     */
    @Override
    public String toString() {
        return "UploadUrlEntity{" +
                "fileLocalPath='" + fileLocalPath + '\'' +
                ", method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", effect_url='" + effect_url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
