/*
 * Shows the screen reached through the ARouter path /im/un_repeat_list. onCreate labels the shared
 * title bar with un_repeat_list and wires its back icon. It then calls initView, which places an
 * UnRepeatListFragment into fl_container to supply the content.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity

import app.dalmelia.chat.fragment.UnRepeatListFragment
import com.jakewharton.rxbinding3.view.clicks

@Route(path = "/im/un_repeat_list")
class UnRepeatListActivity : BaseActivity(){


    override fun getLayoutId(): Int = R.layout.activity_un_repeat_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text =
            getString(R.string.un_repeat_list)
        // Each click on the title bar's back icon calls the superclass onBackPressed directly.
        findViewById<View>(R.id.layout_title).findViewById<View>(R.id.include_iv_back).clicks()
            .subscribe {
                super.onBackPressed()
            }

        initView()
    }

    /**
     * 添加内容Fragment
     */
    private fun initView() {
        val fragment = UnRepeatListFragment()
        // replace swaps out any fragment fl_container already holds, such as one restored after
        // recreation, so only the new instance remains.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
            .commit()
    }
}
