// Stand-in for the crash-reporting SDK's attachment factory (App Center's ErrorAttachmentLog under a shrunk package):
// a text or binary file attached to a crash report.
package crash.report.center.crashes.data.model;

import app.upload.log.core.model.file.UploadFile;

import java.nio.charset.StandardCharsets;

public class ErrorAttachment extends UploadFile {
    private ErrorAttachment(byte[] data, String fileName, String contentType) {
        super(data, fileName, contentType);
    }

    public static ErrorAttachment fromText(String text, String fileName) {
        return new ErrorAttachment(text.getBytes(StandardCharsets.UTF_8), fileName, "text/plain");
    }

    public static ErrorAttachment fromBytes(byte[] data, String fileName, String contentType) {
        return new ErrorAttachment(data, fileName, contentType);
    }
}
