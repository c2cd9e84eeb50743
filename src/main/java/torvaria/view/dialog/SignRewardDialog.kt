/*
 * Shows a centered, non-cancelable sign-in reward dialog built from one SignListData. init styles
 * the window and keeps the activity. onCreate sets the layout, locks cancellation and then runs
 * initView, which binds the reward grid through SignAdapter and SignRewardSpanSizeLookup and wires
 * two clicks. The close icon hands the dialog to action, and the sign button hands the dialog and
 * the data to signAction. Closing and signing are therefore left to the caller, and nothing here
 * dismisses the dialog.
 */
package torvaria.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rx.view.RxViews
import app.sign.mine.SignAdapter
import app.ui.dialog.BaseDialog
import com.garnevio.xiangyue.repository.source.api.SignListData
import com.garnevio.xiangyue.torvaria.R
import io.reactivex.functions.Consumer

class SignRewardDialog(
    currentActivity: AppCompatActivity,
    val signListData: SignListData,
    val signAction: (SignRewardDialog, SignListData) -> Unit,
    val action: ((Dialog) -> Unit)
) :
    BaseDialog(currentActivity) {
    /**
     * Assigned from the constructor argument inside init, and passed to SignAdapter in initView.
     */
    lateinit var currentActivity: AppCompatActivity

    init {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // requestFeature must run before any content is added, and init runs at construction,
            // ahead of setContentView in onCreate.
            window.requestFeature(Window.FEATURE_NO_TITLE)
//设置背景为透明色，方便你后续设置圆角背景等
            window.setBackgroundDrawableResource(android.R.color.transparent)
//去除两边padding
            window.decorView.setPadding(0, 0, 0, 0)
//这里面设置dialog的大小，我是去除了padding后填充的父容器
            window.setDimAmount(0.5f)
            window.setWindowAnimations(R.style.dialog_fade)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT //设置对话框大小
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            this.currentActivity = currentActivity
        }
    }

    lateinit var adapter: SignAdapter

    private fun initView() {
        RxViews.clicks(this.findViewById<ImageView>(R.id.iv_close)).subscribe(Consumer {
            action?.invoke(this)
        })
        adapter = SignAdapter(currentActivity, signListData)
        findViewById<RecyclerView>(R.id.rv_sign).adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, 3)
        // The grid has three columns, and the lookup gives the last reward a full row.
        gridLayoutManager.spanSizeLookup = SignRewardSpanSizeLookup(this)
        findViewById<RecyclerView>(R.id.rv_sign).layoutManager = gridLayoutManager
        RxViews.clicks(this.findViewById<TextView>(R.id.tv_sign)).subscribe(Consumer {
            signAction.invoke(this, signListData)
        })

        updateSignButton()
    }

    /**
     * 更新签到按钮状态
     */
    private fun updateSignButton() {
        // This runs once, from initView, so the button reflects task_stat as of onCreate. Any
        // value other than 1 gives the unselected, disabled, already-signed state, and a disabled
        // tv_sign no longer delivers the clicks that reach signAction.
        if (signListData.sign_tab.task_stat == 1) {// 未签到
            findViewById<TextView>(R.id.tv_sign).isSelected = true
            findViewById<TextView>(R.id.tv_sign).isEnabled = true
            findViewById<TextView>(R.id.tv_sign).text = "立即签到"
            findViewById<TextView>(R.id.tv_sign).setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            findViewById<TextView>(R.id.tv_sign).isSelected = false
            findViewById<TextView>(R.id.tv_sign).isEnabled = false
            findViewById<TextView>(R.id.tv_sign).text = "已签到"
            findViewById<TextView>(R.id.tv_sign).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_male_task_two)
        // Neither outside touches nor the back key close the dialog, so it goes away only through
        // what action or signAction do with it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }
}
