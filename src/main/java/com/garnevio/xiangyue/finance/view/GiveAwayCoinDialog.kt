package com.garnevio.xiangyue.finance.view

/** The recharge screen's explanation of gift coins: the recharge dialog's gift coin dialog. */
typealias GiveAwayCoinDialog = app.finance.recharge.GiftCoinDialog
