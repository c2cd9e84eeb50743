/*
 * Bottom dialog offering camera, albums and cancel, with an optional title about a gold cost. The
 * constructor styles the window and stores gold and goldTip. onCreate runs when the dialog is
 * first shown: it inflates the layout, picks the title from those fields and the login state, and
 * wires the three buttons. Camera and album taps run the caller's callback and then dismiss, while
 * cancel only dismisses. show in the companion builds the dialog and shows it in one call.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.garnevio.xiangyue.imbizcomponent.R
import app.rx.view.RxViews
import app.common.user.UserManager

/**
 * 相片选择Dialog
 */
class PhotoPickDialog(
    context: Context, gold: Int, goldTip: String?,
    private val onOpenCamera: () -> Unit,
    private val onOpenAlbums: () -> Unit
) : Dialog(context) {
        var gold: Int= 0
        var goldTip: String? = null
        init {

            // Window setup stays in init, before onCreate sets the content, because requestFeature
            // is only accepted before the content view exists.
            val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0.3f)
            window.setWindowAnimations(R.style.CommonBottomDialogAnim)
            // The attributes are read, changed to full width and wrapped height, and written back
            // so the window picks them up.
            val layoutParams = window.getAttributes()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)
        }


        // Stored after the window setup; onCreate reads these fields, not the constructor
        // arguments.
        this.gold = gold
        this.goldTip = goldTip
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun onCameraClicked() {
        onOpenCamera!!.invoke()
        dismiss()
    }

    private fun onAlbumsClicked() {
        onOpenAlbums!!.invoke()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo_picker)
        // A title appears only for a nonzero gold while logged in. A null goldTip builds the title
        // as the two strings around gold, an empty one hides it, and any other text is used as is.
        if (gold != 0 && UserManager.getInstance().isLoggedIn) {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<View>(R.id.line_title).visibility = View.VISIBLE
            if (goldTip == null) {
                findViewById<TextView>(R.id.tv_title).text = context.getString(
                    R.string.other_set_pictures
                ) + gold + context.getString(R.string.gold_coin_piece)
            } else {
                if (goldTip!!.isEmpty()) {
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                    findViewById<View>(R.id.line_title).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_title).text = goldTip
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<View>(R.id.line_title).visibility = View.GONE
        }

        RxViews.clicks(findViewById<TextView>(R.id.tv_cancel)).subscribe { onCancelClicked() }
        // tv_delete opens the camera and tv_level_fzz the albums.
        RxViews.clicks(findViewById<TextView>(R.id.tv_delete)).subscribe { onCameraClicked() }
        RxViews.clicks(findViewById<TextView>(R.id.tv_level_fzz)).subscribe { onAlbumsClicked() }
    }

    companion object {
        fun show(
            context: Context, gold: Int, goldTip: String?, onOpenCamera: () -> Unit,
            onOpenAlbums: () -> Unit
        ) {
            PhotoPickDialog(context, gold, goldTip, onOpenCamera, onOpenAlbums).show()
        }
    }



}
