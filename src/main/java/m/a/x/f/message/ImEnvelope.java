/*
 * Request wrapper model with a preset version string and an untyped extra payload.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

@ApiModel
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
