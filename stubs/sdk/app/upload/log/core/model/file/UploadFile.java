// Stand-in for the crash-reporting SDK's report attachment (see app.upload.log.core.UploadCallback): a named file.
package app.upload.log.core.model.file;

public class UploadFile {
    public final byte[] data;
    public final String fileName;
    public final String contentType;

    protected UploadFile(byte[] data, String fileName, String contentType) {
        this.data = data;
        this.fileName = fileName;
        this.contentType = contentType;
    }
}
