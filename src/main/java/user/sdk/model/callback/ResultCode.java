package user.sdk.model.callback;

/**
 * 统一的操作结果码定义
 */

public class ResultCode {

    /**
     * 操作成功
     */
    public final static int STATUS_OK = 0x00;

    /**
     * 操作失败
     */
    public final static int STATUS_FAILED = 0x01;
}
