package com.garnevio.xiangyue.splash

/**
 * Thrown when the network is switched off during the splash's online check, so that the check retries once.
 */
class NetOnlineCheckerRetryException : Exception()
