package com.garnevio.xiangyue.torvaria.view.dialog

import android.content.Context
import app.dalmelia.chat.fragment.PhotoPickDialog

/** The profile page's choice between the camera and the album: the app's photo picker sheet, without a gold tip. */
class PhotoSelectDialog(private val context: Context) {

    interface OnSelectListener {
        fun onCamera()
        fun onAlbum()
    }

    private var listener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener): PhotoSelectDialog {
        this.listener = listener
        return this
    }

    fun show() = PhotoPickDialog.show(context, 0, null, { listener?.onCamera() }, { listener?.onAlbum() })
}
