package com.garnevio.xiangyue.videocall.gift.model

/** A gift shown in the call's gift messages: its name, whether this side sent it, its picture and how many more. */
class GiftMessageModel(val name: String?, val isMine: Boolean, val url: String?, val count: Int)
