// The views of layout user_activity_edit, as the Kotlin synthetic imports name them: each looks its view up by id.
package kotlinx.android.synthetic.main.user_activity_edit

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.R
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView

/**
 * Like every getter here, this calls Activity.findViewById on each read and keeps nothing, so the
 * window is searched again each time; the user_bind_phone package has a getter with this name for
 * the same R.id.iv_back.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_complete: TextView get() = findViewById(R.id.tv_complete)
val Activity.scrollView: ScrollView get() = findViewById(R.id.scrollView)
val Activity.cl_audit: View get() = findViewById(R.id.cl_audit)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
/**
 * The view with id portraitView must be a CircleImageView here, while the user_activity_perfect
 * package declares the same name for the same id as a plain ImageView, so the type a call gets
 * depends on the import.
 */
val Activity.portraitView: CircleImageView get() = findViewById(R.id.portraitView)
val Activity.cl_photo_task_tip: View get() = findViewById(R.id.cl_photo_task_tip)
val Activity.iv_photo_task_tip: ImageView get() = findViewById(R.id.iv_photo_task_tip)
val Activity.tv_photo_task_tip: TextView get() = findViewById(R.id.tv_photo_task_tip)
/**
 * tv_photo_task_tip_num, tv_album_task_tip_num and tv_edit_task_tip_num are three separate ids,
 * one per task-tip group, and each is found by its own search.
 */
val Activity.tv_photo_task_tip_num: TextView get() = findViewById(R.id.tv_photo_task_tip_num)
val Activity.tv_my_album_hint: TextView get() = findViewById(R.id.tv_my_album_hint)
val Activity.rv_my_album: RecyclerView get() = findViewById(R.id.rv_my_album)
val Activity.cl_album_task_tip: View get() = findViewById(R.id.cl_album_task_tip)
val Activity.iv_album_task_tip: ImageView get() = findViewById(R.id.iv_album_task_tip)
val Activity.tv_album_task_tip: TextView get() = findViewById(R.id.tv_album_task_tip)
val Activity.tv_album_task_tip_num: TextView get() = findViewById(R.id.tv_album_task_tip_num)
val Activity.et_jiaoyouxuanyan_content: EditText get() = findViewById(R.id.et_jiaoyouxuanyan_content)
val Activity.tv_max_count: TextView get() = findViewById(R.id.tv_max_count)
val Activity.cl_edit_task_tip: View get() = findViewById(R.id.cl_edit_task_tip)
val Activity.iv_edit_task_tip: ImageView get() = findViewById(R.id.iv_edit_task_tip)
val Activity.tv_edit_task_tip: TextView get() = findViewById(R.id.tv_edit_task_tip)
val Activity.tv_edit_task_tip_num: TextView get() = findViewById(R.id.tv_edit_task_tip_num)
/**
 * user_nick through user_emotion are typed as plain View, so a caller that needs more than View's
 * own methods must cast the result itself.
 */
val Activity.user_nick: View get() = findViewById(R.id.user_nick)
val Activity.user_age: View get() = findViewById(R.id.user_age)
val Activity.user_shengao: View get() = findViewById(R.id.user_shengao)
val Activity.user_yueshouru: View get() = findViewById(R.id.user_yueshouru)
val Activity.user_xueli: View get() = findViewById(R.id.user_xueli)
val Activity.user_work: View get() = findViewById(R.id.user_work)
val Activity.user_location: View get() = findViewById(R.id.user_location)
val Activity.user_emotion: View get() = findViewById(R.id.user_emotion)
/**
 * Each getter names a field of com.garnevio.xiangyue.R, so an id renamed in the layout must be
 * renamed here too, or this file stops compiling.
 */
val Activity.rv_my_label: RecyclerView get() = findViewById(R.id.rv_my_label)
