/*
 * Shows one user's profile on a page: text fields, emotional status, a label flow list, a
 * declaration text and a horizontal photo album strip. newInstance puts the user info and an is-me
 * flag into the arguments bundle. initViews reads the info back and passes it to refrshView, and
 * the host can call refrshView again through updateUserInfo. Each refrshView call rebuilds both
 * adapters from the data it is given.
 */
package app.moment.action

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.xiangyue.commoncomponent.layoutmanager.FlowLayoutManager
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.widget.HorizontalRecycleView
import com.garnevio.xiangyue.repository.data.user.GSUser
import com.garnevio.xiangyue.repository.source.api.Lable
import app.ui.base.BaseFragment
import com.garnevio.xiangyue.torvaria.R
import user.cert.adapter.LableItemAdapter
import app.moment.tabs.PersonalPhotoAlbumAdapter
import org.koin.android.ext.android.inject

class HomePagePersonInfoFragment : BaseFragment() {
    companion object {
        /**
         * The keys used here must match the ones initViews and isMe read back; the info is stored
         * as a Serializable.
         */
        fun newInstance(data: GSUser.Info, isMe: Boolean): HomePagePersonInfoFragment {
            val bundle = Bundle()
            bundle.putSerializable(HOME_PAGE_INFO, data)
            bundle.putBoolean(IS_ME, isMe)
            val fragment = HomePagePersonInfoFragment()
            fragment.arguments = bundle
            return fragment
        }

        const val HOME_PAGE_INFO = "HomePageInfo"
        const val IS_ME = "IsMe"
    }

    private var lableAdapter: LableItemAdapter? = null
    private lateinit var personalPhotoAlbumAdapter: PersonalPhotoAlbumAdapter

    /**
     * This is read lazily from the arguments, so requireArguments throws if the fragment was
     * created without newInstance.
     */
    val isMe by lazy { requireArguments().getBoolean(IS_ME) }

    private var lableList: MutableList<Lable> = ArrayList()
    /**
     * This list is cleared and refilled on every refrshView, and the same instance is handed to
     * the album adapter.
     */
    var arrayList = ArrayList<String>()


    val jumpService by inject<SGJumpService>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_person_info
    }

    /**
     * Entries are indexed by emotion minus one, so emotion 1 maps to the first string and emotion
     * 3 to index 2.
     */
    val emotionalList by lazy { resources.getStringArray(R.array.emotionalList).toList() }

    override fun initViews() {
        // If the argument is missing or of another type, nothing is filled in.
        val any = requireArguments().getSerializable(HOME_PAGE_INFO)
        if (any != null && any is GSUser.Info) {
            refrshView(any)
        }
    }

    /** The homepage loaded its owner again: the page shows the new info. */
    fun updateUserInfo(data: GSUser.Info) = refrshView(data)

    /**
     * A null or empty value becomes "-", so a null height renders as "身高：-".
     */
    private fun checkLabel(label: String?): String {
        return if (label.isNullOrEmpty()) "-" else label
    }

    private fun checkViewIsShow(view: TextView?, s: String) {
        if (s.isNullOrEmpty()) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * Every view lookup goes through view?, so if the fragment view does not exist yet, the
     * assignments are skipped without error.
     */
    fun refrshView(data: GSUser.Info?) {
        try {
            if (requireActivity() == null || data == null)
                return
            view?.findViewById<TextView>(R.id.tv_shengri)
                ?.text = "生日：${checkLabel(data.birthday)}"
            view?.findViewById<TextView>(R.id.tv_shengao)?.text = "身高：${checkLabel(data.height)}"
            view?.findViewById<TextView>(R.id.tv_yueshouru)?.text = "月收入：${checkLabel(data.monthlyIncome)}"
            view?.findViewById<TextView>(R.id.tv_xueli)?.text = "学历：${checkLabel(data.education)}"
            view?.findViewById<TextView>(R.id.tv_work)?.text = "工作：${checkLabel(data.work)}"
            // Emotion 0 shows "-". Any other value indexes emotionalList, and a value beyond the
            // array size throws into the surrounding catch.
            if (data.emotion == 0)
                view?.findViewById<TextView>(R.id.tv_emotion)?.text =
                    "情感状态：-"
            else
                view?.findViewById<TextView>(R.id.tv_emotion)
                    ?.text =
                    "情感状态：${
                        checkLabel(
                            emotionalList[data.emotion - 1]
                        )
                    }"
            // 我的标签
            lableList = data.label.map { Lable(it.id, it.name) }.toMutableList()
            // A new adapter is built on each call from the freshly mapped labels; the 2 is passed
            // through to LableItemAdapter as is.
            lableAdapter = LableItemAdapter(requireActivity(), lableList, 2)
            lableAdapter?.setList(lableList)
            lableAdapter?.notifyDataSetChanged()
            val flowLayoutManager = FlowLayoutManager()
            view?.findViewById<RecyclerView>(R.id.rv_my_label)?.layoutManager = flowLayoutManager
            view?.findViewById<RecyclerView>(R.id.rv_my_label)?.adapter = lableAdapter
            // The title and the list are hidden or shown together, depending on whether any labels
            // exist.
            if (lableList.isEmpty()) {
                view?.findViewById<TextView>(R.id.tv_lable)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.rv_my_label)?.visibility = View.GONE
            } else {
                view?.findViewById<TextView>(R.id.tv_lable)?.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.rv_my_label)?.visibility = View.VISIBLE
            }
            // 交友宣言
            if (data.signature.isNullOrBlank()) {
                view?.findViewById<TextView>(R.id.tv_jiaoyouxuanyan_content)?.text = "暂无交友宣言"
            } else {
                view?.findViewById<TextView>(R.id.tv_jiaoyouxuanyan_content)?.text = data.signature
            }
            // 个人相册
            arrayList.clear()
            // When video is non-empty, url is placed ahead of all photos, so it becomes the
            // album's first item.
            if (!data.video.isNullOrEmpty()) {
                arrayList.add(data.url)
            }
            // Blank photo entries are dropped; with video set and photo ["a", "", "b"], the list
            // becomes [url, "a", "b"].
            data.photo.forEach {
                if (!it.isNullOrBlank())
                    arrayList.add(it)
            }
            if (arrayList.isEmpty()) {
                view?.findViewById<TextView>(R.id.tv_personal_photo_album)?.visibility = View.GONE
                view?.findViewById<HorizontalRecycleView>(R.id.rv_personal_photo_album)?.visibility = View.GONE
            } else {
                view?.findViewById<TextView>(R.id.tv_personal_photo_album)?.visibility = View.VISIBLE
                view?.findViewById<HorizontalRecycleView>(R.id.rv_personal_photo_album)
                    ?.visibility = View.VISIBLE
            }
            view?.findViewById<HorizontalRecycleView>(R.id.rv_personal_photo_album)?.setHasFixedSize(true)
            view?.findViewById<HorizontalRecycleView>(R.id.rv_personal_photo_album)
                ?.isNestedScrollingEnabled = false
            // This layout manager refuses vertical scrolling, and nested scrolling is off, so the
            // strip scrolls only sideways inside the page.
            view?.findViewById<HorizontalRecycleView>(R.id.rv_personal_photo_album)?.layoutManager =
                object : LinearLayoutManager(requireActivity(), HORIZONTAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            // The adapter receives gender == 1 as a boolean, together with the shared arrayList.
            personalPhotoAlbumAdapter = PersonalPhotoAlbumAdapter(
                requireActivity(), data.gender == 1,
                arrayList
            )
            view?.findViewById<HorizontalRecycleView>(R.id.rv_personal_photo_album)
                ?.adapter = personalPhotoAlbumAdapter
            // A click is forwarded only when the adapter data is an ArrayList<String>; the
            // lambda's view parameter here is the clicked item, not the fragment's view.
            personalPhotoAlbumAdapter.setOnItemClickListener { adapter, view, position ->
                (adapter.data as? ArrayList<String>)?.let {
                    PhotoClickListener(this).onItemClick(view, position)
                }
            }
        } catch (e: Exception) {

        }

    }

}
