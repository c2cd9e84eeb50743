/*
 * Binds a rich-text chat item by sizing a card to the screen and loading the item's content URL
 * into a web view whose links are handled by LuckyLinkClient. That client calls back into
 * loadLuckyUid, which fetches the current user's lucky list on the IO dispatcher and hands the
 * first entry to the message jumper service.
 */
package app.feed.richtext

import androidx.cardview.widget.CardView
import app.common.user.UserManager
import app.core.di.ServiceLocator
import app.device.DensityUtil
import app.finance.GSUserApi
import app.im.chat.holder.ImChatItemHolder
import app.im.route.MessageJumper
import com.tencent.smtt.sdk.WebView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemModel.richtext.ImChatRichTextModel
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.richtext.ItemRichTextModelView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RichTextPresenter (view: ItemRichTextModelView):ImChatItemHolder<ItemRichTextModelView,ImChatRichTextModel>(view){

    /**
     * Resolved lazily, so the service is looked up only on the first getRepository call.
     */
    private val  repository:Lazy<GSUserApi> = ServiceLocator.lazyGet(GSUserApi::class.java)

    private fun getRepository(): GSUserApi {
        return repository.value
    }

    fun loadLuckyUid(){
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO){
                getRepository().getFeedLuckyList(UserManager.getUserInfo().uid)
            }
            // An empty or missing list leads to no jump.
            result.data?.list?.firstOrNull()?.let {
                MessageJumper.getService().handleLuckyUid(it)
            }
        }
    }

    override fun bind(data: ImChatRichTextModel) {
        itemView.findViewById<WebView>(R.id.webview).getSettings().setJavaScriptEnabled(true)
        itemView.findViewById<WebView>(R.id.webview).requestDisallowInterceptTouchEvent(true)
        val luckyLinkClient = LuckyLinkClient(this)
        // Card width is the screen width minus 40dp.
        itemView.findViewById<CardView>(R.id.cardview).layoutParams.width= DensityUtil.getScreenWidth(context)-DensityUtil.dp2px(context,40f)
        // Height is width divided by the item's ratio, or 0.54 when absent; a 1000px width with
        // the default gives 1851px after truncation.
        itemView.findViewById<CardView>(R.id.cardview).layoutParams.height= (itemView.findViewById<CardView>(R.id.cardview).layoutParams.width/(data.ratio?:0.54)).toInt()
        itemView.findViewById<WebView>(R.id.webview).webViewClient  = luckyLinkClient
        itemView.findViewById<WebView>(R.id.webview).loadUrl(data.content_url)

    }

}
