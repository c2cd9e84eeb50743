package app.device

/**
 * Emptiness checks on strings that may be null.
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** Also true for the text "null", which a server sends for a missing value. */
    @JvmStatic
    fun isEmptyOrBlankOrNullStr(text: CharSequence?): Boolean =
        isBlank(text) || "null".equals(text.toString().trim(), ignoreCase = true)
}
