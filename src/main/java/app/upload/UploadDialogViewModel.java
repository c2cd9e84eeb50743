/*
 * Holds one UploadViewModel and forwards the dialog's upload request to its image upload.
 */
package app.upload;

import app.guard.GuardedSetup;

public class UploadDialogViewModel extends GuardedSetup {

    public UploadViewModel uploadViewModel = new UploadViewModel();

    public void upload(String imgPath) {
        uploadViewModel.uploadImage(imgPath);
    }
}
