/*
 * A title bar that inflates its own layout into itself, fills the title, the right-hand text, both
 * their colours and the back icon from XML attributes, and makes the back icon call onBackPressed
 * on the activity found for its context. After it is built, callers can replace the title or right
 * text by string or by resource id.
 */
package com.garnevio.xiangyue.commoncomponent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.flow.getActivity
import com.garnevio.xiangyue.commoncomponent.R
import kotlinx.android.synthetic.main.item_common_title_bar.view.*

class RmTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_common_title_bar, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RmTitleBar)
        val title = typedArray.getString(R.styleable.RmTitleBar_titleText)
        val rightText = typedArray.getString(R.styleable.RmTitleBar_rightText)

        // If a colour attribute is not set in XML, both texts fall back to the black colour
        // resource.
        val rightTextColor =
            typedArray.getColor(R.styleable.RmTitleBar_rightTextColor, resources.getColor(R.color.black))

        val titleTextColor =
            typedArray.getColor(R.styleable.RmTitleBar_titleTextColor, resources.getColor(R.color.black))

        val srcImgRes = typedArray.getDrawable(R.styleable.RmTitleBar_imgBack)

        // getString gives null when the attribute is absent, so in that case the text is set
        // empty.
        tvTitle.text = title
        tvTitle.setTextColor(titleTextColor)
        tvRightText.text = rightText
        tvRightText.setTextColor(rightTextColor)
        // Recycled only after every attribute has been read, because the typed array must not be
        // read after this.
        typedArray.recycle()

        // Without an imgBack attribute, the image from the layout stays.
        if (srcImgRes != null) {
            imgBack.setImageDrawable(srcImgRes)
        }

        imgBack.setOnClickListener {
            // If no activity is found for the context, the click does nothing.
            val activity = getActivity(context)
            activity?.onBackPressed()
        }
    }

    // Looked up by id on each access instead of through the synthetic property.
    val rightTv: View
        get() = findViewById<TextView>(R.id.tvRightText)

    fun setTitle(titleStr: CharSequence?) {
        tvTitle.text = titleStr
    }

    fun setTitle(@StringRes titleStringRes: Int) {
        tvTitle.setText(titleStringRes)
    }

    fun setRightText(rightTextStr: CharSequence?) {
        tvRightText.text = rightTextStr
        // Both overloads force the right text visible, which the attribute path in init does not
        // do.
        tvRightText.visibility = View.VISIBLE
    }

    fun setRightText(@StringRes rightTextStringRes: Int) {
        tvRightText.setText(rightTextStringRes)
        tvRightText.visibility = View.VISIBLE
    }
}
