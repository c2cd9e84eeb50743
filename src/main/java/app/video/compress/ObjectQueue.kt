/*
 * A first-in, first-out queue over a list.
 */
package app.video.compress

internal class ObjectQueue<T> {

    val items: MutableList<T> = mutableListOf()

    fun size() = items.size

    fun push(o: T){
        items.add(o)
    }

    /**
     * Throws IndexOutOfBoundsException when empty, so check isEmpty first.
     */
    fun pop(): T {
        val it = items[0]
        items.removeAt(0)
        return it
    }

    fun isEmpty() = items.isEmpty()
}
