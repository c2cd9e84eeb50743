/*
 * Wraps item_other_customer_service_system_model_view as a typed row view that holders obtain
 * through create().
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.customerservice

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

/**
 * The view of one chat row (OtherCustomerServiceSystemHolder), inflated from R.layout.item_other_customer_service_system_model_view.
 */
class ItemOtherCustomerServiceSystemModelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ItemOtherCustomerServiceSystemModelView {
            // Works only while that layout's root tag names this class. A different root makes
            // this cast throw ClassCastException.
            return parent.inflate(R.layout.item_other_customer_service_system_model_view) as ItemOtherCustomerServiceSystemModelView
        }
    }
}
