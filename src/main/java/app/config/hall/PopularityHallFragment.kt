package app.config.hall

import androidx.recyclerview.widget.RecyclerView
import app.hall.adapter.HallItemListener
import com.garnevio.xiangyue.repository.MainViewModel

/** The hall's popularity page (female users who have it switched on): the most greeted users first. */
class PopularityHallFragment : HallFragment() {

    override val popularity = true

    val hallViewModel: HallHomeDataModel
        get() = getTabViewModel()

    val mainViewModel: MainViewModel
        @JvmName("mainViewModelValue") get() = getMainViewModel()

    override fun scrollListener(): RecyclerView.OnScrollListener = PopularityHallScrollListener(this)

    override fun itemListener(): HallItemListener = UserInfoSetter(this)
}
