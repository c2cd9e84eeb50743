package com.garnevio.xiangyue.finance.model

/** A pay manner on the recharge screens ("weixin", "alipay", "yinshang") and whether it is chosen. */
class PayTypeEntity(val content: String, var isSelect: Boolean)
