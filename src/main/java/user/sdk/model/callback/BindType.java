/*
 * Integer codes that tell phone binding (1) from email binding (2).
 */
package user.sdk.model.callback;

public class BindType {

    /**
     * 手机类型
     */
    public final static int PHONE = 1;

    /**
     * 邮箱类型
     */
    public final static int EMAIL = 2;
}
