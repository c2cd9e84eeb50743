/*
 * Shows saved chat phrases in a dialog pinned to the bottom of the screen, full width and dimmed
 * behind. Long-pressing a phrase passes it to onSend. The settings row calls gotoSetting and then
 * dismisses, and the close area only dismisses. Window styling runs in init, before onCreate sets
 * the layout, builds the list and then binds clicks. An empty list shows the stub's placeholder
 * view.
 */
package app.im.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.gift.wall.CommonMsgAdapter
import com.jakewharton.rxbinding3.view.clicks
import androidx.recyclerview.widget.DefaultItemAnimator as v
import app.ui.dialog.BaseDialog
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.ChatText

/**
 * 常用语弹窗
 */
class CommonMsgDialog(
        context: Context,
        mDataList: List<ChatText>,
        val onSend: (ChatText) -> Unit,
        private val gotoSetting: () -> Unit,
        themeResId: Int
) : BaseDialog(context, themeResId) {

    /**
     * Lazy, so the stub is inflated only on first access, and at most once, since an inflated
     * ViewStub leaves the view hierarchy.
     */
    private val inflatedView by lazy {
        findViewById<ViewStub>(R.id.viewStub).inflate()
    }
    /**
     * Read when the adapter is built in onCreate, so reassigning it later does not reach that
     * adapter.
     */
    var messages: List<ChatText> = mDataList
    private lateinit var adapter: CommonMsgAdapter

    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Window features must be requested before content is set, and init runs before
            // onCreate calls setContentView.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            with(attributes) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Assigning the attributes back applies the edited width and height to the window.
            attributes = attributes
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_msg)
        setupRecyclerView()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<RelativeLayout>(R.id.rl_goto_common_msg).clicks().subscribe {
            gotoSetting()
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.cl_close).clicks().subscribe {
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        if (messages.isNullOrEmpty()) {
            inflatedView.visibility = View.VISIBLE
        } else {
            // With 6 or more phrases the list is fixed at 300dp with a 16dp bottom gap, while 5
            // phrases keep the list's own height.
            if (messages.size >= 6) {
                //数据多了6条，数据固定高度300dp，数据不多的，加底部间隙
                val layoutParams = findViewById<RecyclerView>(R.id.rv_common).layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = DensityUtil.dpToPx(context, 300f)
                layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 16f))
                findViewById<RecyclerView>(R.id.rv_common).layoutParams = layoutParams
            } else {
                //数据多了6条，数据固定高度300dp，数据不多的，底部设置间隙
                val layoutParams = findViewById<RecyclerView>(R.id.rv_common).layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 16f))
            }
        }
        adapter = CommonMsgAdapter(context, messages)
        findViewById<RecyclerView>(R.id.rv_common).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_common)?.let {
            it.itemAnimator = v()
        }
        findViewById<RecyclerView>(R.id.rv_common).layoutManager = LinearLayoutManager(context)
        // Only the phrase matters for sending, so the listener's second argument is ignored.
        adapter.setLongClickListener { chatText, _ -> onSend(chatText) }
    }
}
