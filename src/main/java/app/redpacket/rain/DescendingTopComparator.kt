/*
 * Orders RedPacketBounds by top descending; the swapped compareValues arguments put larger top
 * values first.
 */
package app.redpacket.rain

//降序比较，根据top排序
class DescendingTopComparator : Comparator<RedPacketBounds> {
    override fun compare(bounds1: RedPacketBounds, bounds2: RedPacketBounds): Int {
        return compareValues(bounds2.top, bounds1.top)
    }
}
