/*
 * Holds string form fields in a HashMap that starts empty for each instance.
 */
package app.upload.model;

import java.util.HashMap;

public class UploadFormModel {

    public HashMap<String,String> map = new HashMap<>();

    public UploadFormModel(){

    }
}
