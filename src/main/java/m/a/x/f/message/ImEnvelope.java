package m.a.x.f.message;

import com.app.chat.core.ImModel;

/**
 * Every new envelope starts with the fixed version string below; extra defaults to null.
 */
@ImModel
public class ImEnvelope {
    /**
     * 版本
     */
    public String ik_im_version = "0.0.79";

    /**
     * 扩展信息
     */
    public Object extra;
}
