/*
 * Clickable span used by OthersActionsHolder: tapping hands the parsed content_url to UriRouter
 * with the holder's context, and drawing sets the text color from the item.
 */
package app.im.chat.holder.actions

import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.route.UriRouter
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ActionsContent

/**
 * 带跳转的extend文本
 */
class OthersActionSpan( val holder: OthersActionsHolder, val action: ActionsContent.ActionItem) : ClickableSpan() {
	override fun onClick(widget: View) {
		UriRouter.route(holder.context,Uri.parse(action.content_url))
	}

	override fun updateDrawState(ds: TextPaint) {
		super.updateDrawState(ds)
		// A null or blank color uses the fixed default; otherwise Color.parseColor reads the
		// item's color string and throws if it cannot.
		if(action.color.isNullOrBlank()){
			ds.setColor(Color.parseColor("#428eff"))
		}else{
			ds.setColor(Color.parseColor(action.color))
		}
	}
}
