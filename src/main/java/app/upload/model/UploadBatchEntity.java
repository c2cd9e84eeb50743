/*
 * Groups a list of upload file entries under one uid value.
 */
package app.upload.model;

import java.util.List;

public class UploadBatchEntity {

    public String uid;

    public List<ReqUploadFileEntity> entityList;
}
