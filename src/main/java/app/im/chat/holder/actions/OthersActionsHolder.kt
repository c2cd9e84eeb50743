/*
 * Binds an OtherActionsModel row the same way MyActionsHolder binds its rows, but the head
 * background follows the chat subtitle and the clickable ranges are OthersActionSpan instances
 * that route taps through UriRouter.
 */
package app.im.chat.holder.actions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.common.util.ImageLoadUtils
import app.common.user.UserManager
import app.chat.list.message.model.actions.OtherActionsModel
import app.im.chat.holder.ImChatItemHolder
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.actions.ItemOthersActionsModelView
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ActionsContent

class OthersActionsHolder(view: ItemOthersActionsModelView) : ImChatItemHolder<ItemOthersActionsModelView, OtherActionsModel>(view){
	/**
	 * @data 待渲染的model的内容
	 */
	override fun bind(data: OtherActionsModel) {
		val avatarFrame=itemView.findViewById<PortraitView>(R.id.portraitView)
		// The gender code is 2 when the current user isMale(), else 1, which is the reverse of
		// MyActionsHolder.
		val gender=if(UserManager.getInstance().isMale()) 2 else 1
		ImageLoadUtils.loadGenderAvatar(context,data.userMModel?.portrait,gender,avatarFrame!!.portrait)
		//设置头像头饰
		if(getChatSubtitle().isEmpty()){
			avatarFrame?.setHeadBg(false)
		}else{
			avatarFrame?.setHeadBg(true)
			ImageLoadUtils.loadImage(context, getChatSubtitle(), avatarFrame?.headBg)
		}
		val textView=itemView.findViewById<TextView>(R.id.tvContent)
		//使span的点击生效
		textView.movementMethod=LinkMovementMethod.getInstance()
		textView.text=buildContentSpan(data.systemContent,data.actionsItemList)


	}
	private fun buildContentSpan(s:String?,actionList:List<ActionsContent.ActionItem>?): SpannableStringBuilder {
		if (s.isNullOrEmpty()){
			return SpannableStringBuilder("")
		}
		val spanStr:SpannableStringBuilder=SpannableStringBuilder(s)
		actionList?.let {
			if (!it.isEmpty()){
				for( item in it){
					//extend绑定
					val start=item.start
					//span结束位置为end+1
					val end=item.end+1
					// Each item's end is inclusive, so end+1 gives setSpan its exclusive bound: in
					// text "abcd", start 0 and end 3 span all four characters; ranges starting
					// below 0, reversed, or ending past the text are skipped.
					if (start < 0 || start > end || end > spanStr.length){
						continue
					}
					spanStr.setSpan(OthersActionSpan(this,item),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
				}
			}

		}
		return spanStr
	}
}
