/*
 * Holds two integer constants for the red packet rain rewards.
 */
package app.redpacket.rain

object RedPacketRainConstants {
    const val MAX_REWARD_ITEMS = 3
    const val MAX_QUEUE_SIZE = 5
}
