package app.config.hall

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garnevio.xiangyue.privetix.ValueLiveData

/**
 * The hall's state shared by its pages (the activity's): whether a list is scrolling (1) or at rest (0), which slides
 * the quick-match icon aside while the user scrolls.
 */
class HallHomeDataModel : ViewModel() {

    val selectedIndex = ValueLiveData<Int>()

    /** The same state under the popularity page's name. */
    val scrollState: ValueLiveData<Int>
        get() = selectedIndex

    fun getMatchIconState(): LiveData<Int> = selectedIndex
}
