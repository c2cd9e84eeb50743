package app.videochat.reward

/** The reward dialog under the name its animation and countdown callbacks use. */
typealias SvgaDialog = TaskRewardDialog
