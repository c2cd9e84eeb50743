/*
 * Mutable record for one file to upload, with its upload target, state and content metadata.
 * uploadState starts at 0 and opt at an empty string.
 */
package app.upload.model;

public class ReqUploadFileEntity{

    public String filePath;

    public String type;

    public UploadUrlEntity uploadUrlEntity;

    public int uploadState = 0;

    public String base64 ;

    public String realMd5;

    public long length;

    public String task ;

    public String opt = "";

    public ReqUploadFileEntity(){

    }

    /**
     * Prints filePath under the label cacheFilePath and realMd5 under md5, and leaves out
     * uploadUrlEntity, uploadState and task.
     */
    @Override
    public String toString() {
        return "ReqUploadFileEntity{" +
                "cacheFilePath='" + filePath + '\'' +
                ", type='" + type + '\'' +
                ", base64='" + base64 + '\'' +
                ", md5='" + realMd5 + '\'' +
                ", length=" + length +
                ", opt=" + opt +
                '}';
    }
}
