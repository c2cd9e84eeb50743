/*
 * Mutable data holder with public fields and no behavior; length defaults to 0.
 */
package app.upload.model;

public class FileUploadInfo {
    public String type;
    public String md5;
    public long length;
    public String task;
    public String opt;
}
