package com.garnevio.xiangyue.torvaria.view.dialog

import android.content.Context
import app.dalmelia.chat.fragment.PhotoPickDialog

/** The portrait page's choice between the camera and the album: the app's photo picker sheet, without a gold tip. */
class ChoosePicDialog(private val context: Context) {

    interface OnChooseListener {
        fun onTakePhoto()
        fun onChooseAlbum()
    }

    private var listener: OnChooseListener? = null

    fun setOnChooseListener(listener: OnChooseListener): ChoosePicDialog {
        this.listener = listener
        return this
    }

    fun show() = PhotoPickDialog.show(context, 0, null, { listener?.onTakePhoto() }, { listener?.onChooseAlbum() })
}
