/*
 * Relays upload results to the dialog's callback. Only a non-null Resource with SUCCESS status
 * calls onSuccess, with its data cast to String. A null Resource or any other status calls
 * onFailure. prepare then runs in every case, even when no callback is set.
 */
package app.upload;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.garnevio.xiangyue.rmbasecomponent.http.Status;

import app.net.result.Resource;

public class UploadResultObserver implements Observer<Resource> {

    public final UploadDialogFragment dialog;

    public UploadResultObserver(UploadDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(@Nullable Resource resource) {
        if (resource != null && resource.status == Status.SUCCESS) {
            if (dialog.getCallback() != null) dialog.getCallback().onSuccess((String) resource.data);
        } else {
            if (dialog.getCallback() != null) dialog.getCallback().onFailure();
        }
        dialog.prepare();
    }
}
