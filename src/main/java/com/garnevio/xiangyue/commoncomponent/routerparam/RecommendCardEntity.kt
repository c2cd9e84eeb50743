package com.garnevio.xiangyue.commoncomponent.routerparam

/**
 * The recommendation card an incoming-call push may carry instead of opening the call.
 */
class RecommendCardEntity
