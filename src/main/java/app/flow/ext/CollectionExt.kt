/*
 * Null-aware list helpers, plus an insert that appends when the index falls outside the list.
 */
package app.flow.ext

inline fun <T> List<T>?.ifEmpty(action: (List<T>) -> Unit) {
    if (null != this && this.isEmpty()) {
        action(this)
    }
}

inline fun <T> List<T>?.ifNotEmpty(action: (List<T>) -> Unit) {
    if (this.isNullOrEmpty().not()) {
        action(this!!)
    }
}

fun <T> Collection<T>?.isNullOrEmpty() = null == this || this.isEmpty()

fun <T> MutableList<T>.addSafely(position: Int, element: T) {
    // Out-of-range positions, such as 5 on a three-item list, append.
    if (position < 0 || position > size - 1) {
        add(element)
    } else {
        add(position, element)
    }
}
