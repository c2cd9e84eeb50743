/*
 * Key listener that accepts only the digits 0 to 9 and reports a phone input type.
 */
package app.account.logout

import android.text.InputType
import android.text.method.NumberKeyListener

class DigitOnlyKeyListener : NumberKeyListener() {

    public override fun getAcceptedChars(): CharArray =
        "0123456789".toCharArray()

    override fun getInputType(): Int = InputType.TYPE_CLASS_PHONE
}
