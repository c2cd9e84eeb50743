/*
 * Upload input whose url field holds a local file path, not a remote address.
 */
package app.upload;

public class UploadRequest {

    public String url = "";
    public String label = "";
    public boolean enabled = false;

    public UploadRequest(String filePath){
        url = filePath;
    }
}
