/*
 * Reports a melvaren outcome; a failure carries an integer code and an optional message.
 */
package risk.melvaren.model

interface MelvarenCallback {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
