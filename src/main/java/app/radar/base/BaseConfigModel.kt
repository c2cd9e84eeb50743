package app.radar.base

/**
 * What every probe mode's config has: its switch, how many rounds, the seconds between them and
 * the hosts probed in each round.
 */
open class BaseConfigModel(
    val open: Boolean,
    val total: Long,
    val interval: Long,
    val hosts: List<String>
)
