package com.garnevio.xiangyue.torvaria.view.edit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.garnevio.xiangyue.torvaria.R

/**
 * A row of the authentication page (ActivityAuthentication): a certification's name, the user's UID under the real
 * name, its state and an arrow while it can be submitted. AuthenticationViewHolder binds it.
 */
class AuthenticationItemView(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_authentication, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun newInstance(parent: ViewGroup): AuthenticationItemView = AuthenticationItemView(parent.context)
    }
}
