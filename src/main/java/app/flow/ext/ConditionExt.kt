/*
 * Returns the receiver when the predicate holds, otherwise the fallback.
 */
package app.flow.ext

fun <T> T.chooseBy(elseOf: T, predictor: () -> Boolean): T {
    return if (predictor()) this else elseOf
}
