/*
 * Shows an explanation dialog built from an optional model. The title goes into a text view, and
 * the content list feeds a vertical RecyclerView through GiftCoinAdapter. A click on the confirm
 * text dismisses the dialog. initWindow sizes the window to its content, centers it and lets a
 * touch outside cancel it.
 */
package app.finance.recharge

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.finance.adapter.GiftCoinAdapter
import app.ui.dialog.BaseDialog
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.repository.source.api.GiftCoinExplainModel

/**
 * 赠送币说明弹窗
 * 展示说明标题、说明列表和「知道了」按钮，点击按钮后关闭弹窗
 * 参数：context-上下文，explainModel-说明数据模型（标题+内容集合）
 */
class GiftCoinDialog(context: Context, var explainModel: GiftCoinExplainModel?) :
    BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 绑定弹窗布局
        setContentView(R.layout.dialog_give_away_coin)
        // A null model or null title leaves the title empty instead of failing.
        findViewById<TextView>(R.id.tvDialogTitle).text = explainModel?.title ?: ""
        findViewById<RecyclerView>(R.id.rvDialogContent).layoutManager =
            LinearLayoutManager(context)
        // The content must be non-null: with a null model or null content, the !! throws before
        // the adapter is built.
        findViewById<RecyclerView>(R.id.rvDialogContent).adapter = GiftCoinAdapter(
            context, explainModel?.content!!
        )

        // Each click emitted by the view dismisses the dialog, and stream errors are only printed.
        findViewById<TextView>(R.id.tvDialogKnow).clicks()
            .subscribe({ dismiss() }, { it.printStackTrace() })

    }

    /**
     * 初始化弹窗窗口配置
     * @param context 上下文
     */
    override fun initWindow(context: Context?) {
        // 允许点击外部关闭弹窗
        setCanceledOnTouchOutside(true)

        // 设置弹窗宽度为自适应
        // 设置弹窗高度为自适应
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setWindowAnimations(com.garnevio.xiangyue.commoncomponent.R.style.dialog_fade)

        // 设置弹窗垂直位置为0
        window?.attributes?.y = 0

        // 设置弹窗位置居中
        window?.setGravity(Gravity.CENTER)
        // Reassigning the attributes makes the window apply the width, height and y offset set on
        // them above.
        window?.attributes = window?.attributes
    }
}
