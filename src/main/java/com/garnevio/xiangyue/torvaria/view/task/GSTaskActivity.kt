/*
 * Shows the task center screen: it sets the title, chooses the coin or crystal artwork and top
 * background by the current user's gender, wires the back button and hosts a TaskFragment in the
 * container. All of this runs once from onCreate after the base class setup.
 */
package com.garnevio.xiangyue.torvaria.view.task

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R

import app.common.user.UserManager
import app.rx.view.RxViews
import app.sign.mine.TaskFragment
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil

@Route(path = "/user/female_task")
class GSTaskActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_female_task
    }

    private fun initView() {
        StatusBarUtil.setStatusBarMode(window, false)
        findViewById<TextView>(R.id.include_tv_title).text = "任务中心"
        // Male users get the coin icon and male header background; every other user, including
        // when isMale is false for any reason, gets the crystal variant.
        if (UserManager.getInstance().isMale()) {
            findViewById<ImageView>(R.id.iv_type).setImageDrawable(getDrawable(R.drawable.bg_jinbi_large))
            findViewById<View>(R.id.view_bg_task).setBackgroundResource(R.drawable.bg_task_top_male)
        } else {
            findViewById<ImageView>(R.id.iv_type).setImageDrawable(getDrawable(R.drawable.bg_crystal_large))
            findViewById<View>(R.id.view_bg_task).setBackgroundResource(R.drawable.bg_task_top_female)
        }
        RxViews.clicks(findViewById<ImageView>(R.id.include_iv_back))
            .subscribe {
                // The activity is taken off the base class's stack before finishing.
                removeFromStack()
                finish()
            }
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding only when the container is empty prevents a second TaskFragment from being
        // stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_container, TaskFragment())
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
