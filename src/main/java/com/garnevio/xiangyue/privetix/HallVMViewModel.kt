package com.garnevio.xiangyue.privetix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.user.UserManager
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.HallItemModel
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import org.koin.java.KoinJavaComponent.inject

/**
 * A hall page's model (HallFragment, PopularityHallFragment): the users of the other gender page by page, with the
 * say-hellos this device saved marked on them.
 */
class HallVMViewModel : GSBaseViewModel() {

    val api: GSUserApi by inject(GSUserApi::class.java)

    /** A page loaded: whether it is the first, its users (null when the request failed), and whether more follow. */
    class Page(val first: Boolean, val items: List<HallItemModel>?, val hasMore: Boolean, val error: String?)

    private val page = MutableLiveData<Page>()

    private var cursor = ""

    fun getPage(): LiveData<Page> = page

    fun loadFeed(popularity: Boolean, first: Boolean, condition: Map<String, List<String>>) {
        if (first) {
            cursor = ""
        }
        // The hall shows the other gender (all others while the user's own is not set)
        val gender = if (UserManager.getInstance().isMale()) 2 else if (UserManager.getInstance().isFemale()) 1 else 0
        launchUI({
            val result = if (popularity) {
                loadFeedPopularityResult(this@HallVMViewModel, gender, cursor, condition)
            } else {
                loadFeedResult(this@HallVMViewModel, gender, cursor, condition)
            }
            if (!result.isSuccess()) {
                page.value = Page(first, null, true, result.error_msg)
                return@launchUI
            }
            val data = if (popularity) loadFeedPopularityData(result) else loadFeedData(result)
            cursor = data?.cursor ?: ""
            page.value = Page(first, data?.cardList ?: emptyList(), cursor.isNotEmpty(), null)
        }, {
            page.value = Page(first, null, true, it.message)
        })
    }
}
