/*
 * Orders RedPacketBounds by left ascending, so smaller left values sort first.
 */
package app.redpacket.rain

//升序比较，根据left排序
class AscendingLeftComparator : Comparator<RedPacketBounds> {
    override fun compare(bounds1: RedPacketBounds, bounds2: RedPacketBounds): Int {
        return compareValues(bounds1.left, bounds2.left)
    }
}
