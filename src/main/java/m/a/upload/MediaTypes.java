/*
 * String constants that callers can pass as the upload type. UploadManager sends the chosen value
 * unchanged as the type field of each entry in the token request.
 */
package m.a.upload;

public class MediaTypes {

    public static final String JPG = "jpg";
    public static final String PNG = "png";
    public static final String GIF = "gif";
    public static final String MP4 = "mp4";
    public static final String M4A = "m4a";
    public static final String MP3 = "mp3";
    public static final String LOG = "log";
    public static final String COVER = "cover";
    public static final String SCALE = "scale"; //缩放图

}
