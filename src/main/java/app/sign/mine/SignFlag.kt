/*
 * Holds one process-wide mutable flag, false until other code sets it.
 */
package app.sign.mine

object SignFlag {
    var enabled = false
}
