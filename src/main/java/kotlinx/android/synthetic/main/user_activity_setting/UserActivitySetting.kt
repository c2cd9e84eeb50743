// The views of layout user_activity_setting, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.user_activity_setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.commoncomponent.widget.SwitchButton

/**
 * These Activity getters search the whole window, while View getters such as those in the
 * item_common_title_bar package search only below the view they are called on; include_title is
 * typed as plain View.
 */
val Activity.include_title: View get() = findViewById(R.id.include_title)
val Activity.user_change_env: View get() = findViewById(R.id.user_change_env)
val Activity.user_1: View get() = findViewById(R.id.user_1)
val Activity.user_2: View get() = findViewById(R.id.user_2)
val Activity.user_3: View get() = findViewById(R.id.user_3)
val Activity.user_5: View get() = findViewById(R.id.user_5)
val Activity.user_6: View get() = findViewById(R.id.user_6)
val Activity.user_7: View get() = findViewById(R.id.user_7)
val Activity.user_8: View get() = findViewById(R.id.user_8)
val Activity.user_9: View get() = findViewById(R.id.user_9)
val Activity.user_10: View get() = findViewById(R.id.user_10)
val Activity.user_invite: View get() = findViewById(R.id.user_invite)
val Activity.user_charge_setting: View get() = findViewById(R.id.user_charge_setting)
val Activity.city_group: View get() = findViewById(R.id.city_group)
/**
 * The six switches are found as SwitchButton, so each id must name that widget or a subclass; the
 * getter only returns it and neither reads nor changes its state.
 */
val Activity.sb_fate_recommendation: SwitchButton get() = findViewById(R.id.sb_fate_recommendation)
val Activity.match_barSwitch: SwitchButton get() = findViewById(R.id.match_barSwitch)
val Activity.sb_city: SwitchButton get() = findViewById(R.id.sb_city)
val Activity.notificationSwitch: SwitchButton get() = findViewById(R.id.notificationSwitch)
val Activity.sb_vibrator: SwitchButton get() = findViewById(R.id.sb_vibrator)
val Activity.notification_tab_barSwitch: SwitchButton get() = findViewById(R.id.notification_tab_barSwitch)
val Activity.tv_open_sys_message_des: TextView get() = findViewById(R.id.tv_open_sys_message_des)
/**
 * The login_activity_login package declares tv_user_agreement for the same R.id, so both return
 * the first view with that id in the current window.
 */
val Activity.tv_user_agreement: TextView get() = findViewById(R.id.tv_user_agreement)
val Activity.tv_privacy_agreement: TextView get() = findViewById(R.id.tv_privacy_agreement)
val Activity.tv_logout: TextView get() = findViewById(R.id.tv_logout)
/**
 * The id has to be in this activity's window when the getter runs; called before setContentView,
 * the lookup has no view to return.
 */
val Activity.tv_release_time: TextView get() = findViewById(R.id.tv_release_time)
