package com.garnevio.xiangyue.torvaria.view.edit

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import app.device.ToastUtils
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R

/**
 * The nickname page of the profile edit page: the user types a new nickname (1 to 10 characters, trimmed) and
 * saving hands it back under "nick"; the profile page saves it with the rest of the profile.
 */
class GSUserNameEditVMActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.user_activity_name_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tv_save).setOnClickListener {
            val nick = findViewById<EditText>(R.id.et_nick).text.toString().trim()
            if (nick.isEmpty()) {
                ToastUtils.show(getString(R.string.nikename_please))
            } else {
                setResult(RESULT_OK, Intent().putExtra("nick", nick))
                finish()
            }
        }
    }
}
