/*
 * Holds a shared string constant that names the image upload type.
 */
package app.net.result;

import com.meituan.robust.ChangeQuickRedirect;

public class Constants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片上传类型
     */
    public static final String IMAGE_UPLOAD_TYPE = "IMAGE_UPLOAD";
}
