/*
 * Response wrapper whose isSuccess is true only when dm_error is 0. The response list starts
 * empty.
 */
package app.upload.model;

import java.util.ArrayList;

public class UploadUrlResponse {
    public int dm_error;

    public String error_msg;

    public ArrayList<UploadUrlEntity> response = new ArrayList<>();
    public UploadUrlResponse() {

    }

    public boolean isSuccess(){
        return dm_error == 0;
    }

}
