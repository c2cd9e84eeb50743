// The views of layout login_activity_login, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.login_activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.xiangyue.R

/**
 * Activity.findViewById searches the whole window's view hierarchy, so this returns the first view
 * with id cons anywhere in it, whichever layout put it there; before setContentView there is
 * nothing to find.
 */
val Activity.cons: View get() = findViewById(R.id.cons)
/**
 * Each read repeats the search because nothing is cached, so a method that uses the view several
 * times should keep it in a local.
 */
val Activity.group_onclick_phone: View get() = findViewById(R.id.group_onclick_phone)
val Activity.tv_onclick_phone: TextView get() = findViewById(R.id.tv_onclick_phone)
val Activity.tv_telecom: TextView get() = findViewById(R.id.tv_telecom)
val Activity.tv_onclick_login: TextView get() = findViewById(R.id.tv_onclick_login)
val Activity.tv_other_phone: TextView get() = findViewById(R.id.tv_other_phone)
val Activity.group_phone: View get() = findViewById(R.id.group_phone)
/**
 * The user_bind_phone package declares an Activity getter with this name for the same
 * R.id.edit_phone, so both find the same view and the import only decides which declaration
 * compiles in.
 */
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
val Activity.edit_smscode: EditText get() = findViewById(R.id.edit_smscode)
val Activity.tv_sendcode: TextView get() = findViewById(R.id.tv_sendcode)
val Activity.btn_check_code: TextView get() = findViewById(R.id.btn_check_code)
val Activity.iv_goto_oneclick: ImageView get() = findViewById(R.id.iv_goto_oneclick)
val Activity.group_wx: View get() = findViewById(R.id.group_wx)
val Activity.iv_wx_icon: ImageView get() = findViewById(R.id.iv_wx_icon)
val Activity.tv_check: TextView get() = findViewById(R.id.tv_check)
val Activity.tv_user_agreement: TextView get() = findViewById(R.id.tv_user_agreement)
val Activity.tv_policy: TextView get() = findViewById(R.id.tv_policy)
val Activity.group_proto: View get() = findViewById(R.id.group_proto)
val Activity.tv_protoclo_name: TextView get() = findViewById(R.id.tv_protoclo_name)
/**
 * The generic lookup is cast to the declared type, so the view with this id must be a TextView or
 * a subclass.
 */
val Activity.tv_go_to_customer: TextView get() = findViewById(R.id.tv_go_to_customer)
