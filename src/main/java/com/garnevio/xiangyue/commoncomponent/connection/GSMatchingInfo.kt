package com.garnevio.xiangyue.commoncomponent.connection

/** A matching push as the order screen reads it: what to show (2 = the request closed) for the request askNo. */
class GSMatchingInfo(val showType: Int, val askNo: String)
