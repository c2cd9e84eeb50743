/*
 * Blank activity that closes itself from onResume by calling onBackPressed, so it only appears for
 * a moment before returning.
 */
package com.garnevio.xiangyue.videochat.chat

import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.videochat.R
import app.log.Logger2

/**
 * 描述：空白页，显示后立即返回
 */
class EmptyTranslucentActivity : BaseActivity() {

    override fun getLayoutId(): Int { return R.layout.activity_empty
    }

    override fun onResume() {
        super.onResume()
        Logger2.log("lihua", "EmptyTranslucentActivity")
        onBackPressed()
    }
}
