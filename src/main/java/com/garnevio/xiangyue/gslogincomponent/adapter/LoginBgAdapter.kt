/*
 * Fills a RecyclerView with a practically endless column of the same login_bg picture. Each row is
 * a plain ImageView built in code, so no row layout or item type is involved.
 */
package com.garnevio.xiangyue.gslogincomponent.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.gslogincomponent.R

/**
 * The login page's picture wall: the background picture repeated without end.
 */
class LoginBgAdapter(private val context: Context) : RecyclerView.Adapter<LoginBgAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        image.adjustViewBounds = true
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(R.drawable.login_bg)
    }

    /**
     * Int.MAX_VALUE rows make the list practically endless. Every position binds the same
     * drawable, so position is never read.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE
}
