/*
 * Holds the integer codes and message texts used when reporting melvaren failures to callbacks.
 */
package risk.melvaren.error;

/**
 * 洗白错误定义
 */
public class MelvarenErrors {

    /**
     * Codes passed to MelvarenCallback.onFailure. Dispatch uses INTERNAL for an uninitialized
     * service and the SERVICE_NOT_FOUND value when no service matches.
     */
    public static class ErrorCodes {

        public static final int ERROR_CODE_INTERNAL = -10000;
        public static final int ERROR_CODE_MINUS_10001 = -10001;
        /**
         * MelvarenManager.dispatch reports -11001 as a literal that equals this value; keep the
         * two equal when changing either.
         */
        public static final int ERROR_CODE_SERVICE_NOT_FOUND = -11001;
        public static final int ERROR_CODE_MINUS_11011 = -11011;
        public static final int ERROR_CODE_610 = 610;
        public static final int ERROR_CODE_MINUS_12000 = -12000;
        public static final int ERROR_CODE_MINUS_13000 = -13000;
    }

    /**
     * Message prefixes. dispatch appends detail after a colon, giving for example "内部异常:
     * 端上相应服务未初始化实现".
     */
    public static class ErrorMessages {

        public static final String ERROR_MESSAGE_NETWORK = "网络请求异常";
        public static final String ERROR_MESSAGE_PARAM = "参数异常";
        public static final String ERROR_MESSAGE_INTERNAL = "内部异常";
        public static final String ERROR_MESSAGE_SERVICE_DATA = "服务数据异常";
        public static final String ERROR_MESSAGE_AUTH_METHOD = "认证方式异常";
    }
}
