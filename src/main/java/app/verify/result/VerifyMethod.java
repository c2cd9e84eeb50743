/*
 * Source-retained marker for String fields naming a verification method, whose allowed values are
 * the three constants.
 */
package app.verify.result;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyMethod {
    public static final String SMS_TYPE = "sms";
    public static final String TX_FACE_TYPE = "tx_face";
    public static final String SLIDER_TYPE = "slider";
}
