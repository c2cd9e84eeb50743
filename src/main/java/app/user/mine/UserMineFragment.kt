/*
 * Drives the mine tab from its view model. onFinishInflate wires the pull-to-refresh, the entry
 * clicks and the moments animation. subscribe observes the user and the certification event and
 * starts the first load, and showUser renders each user that arrives. showUser sets the certified
 * flag from is_cert, and the certification entry's click reads it to choose between a toast and
 * the tip dialog. A pull calls load again, and finishRefresh in showUser ends the pull when the
 * user arrives.
 */
package app.user.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ImageLoadUtils
import app.device.ToastUtils
import app.jump.service.JumpService
import app.ui.dialog.TipsDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.rmbasecomponent.fragment.BaseMvvmFragment
import com.garnevio.xiangyue.torvaria.R
import com.opensource.svgaplayer.SVGAParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.koin.android.ext.android.inject

/**
 * The mine tab: the user's own portrait, nick, ID and sign (pulled to refresh from the server), and the entries to
 * their profile editing, moments, likes, certification and settings.
 */
class UserMineFragment : BaseMvvmFragment<UserMineViewModel>() {

    private val jumpService: JumpService by inject()
    /**
     * Stays false until the first user is shown, so a tap before that opens the tip dialog.
     */
    private var certified = false

    override fun getLayoutId(): Int = R.layout.fragment_user_mine

    override fun createViewModel(): Class<UserMineViewModel> = UserMineViewModel::class.java

    /** The tab's view (the sign area moves with the pull, the moments entry plays its animation). */
    fun funcIntroduction(): View? = view

    override fun onFinishInflate() {
        val root = requireView()
        val refresh = root.findViewById<SmartRefreshLayout>(R.id.refresh_mine)
        refresh.setOnMultiListener(SlideTranslateListener(this))
        refresh.setOnRefreshListener { getViewModel().load() }
        root.findViewById<View>(R.id.tv_mine_edit).setOnClickListener { jumpService.jumpToEditUserInfoPage(requireContext()) }
        root.findViewById<View>(R.id.ll_mine_microblog).setOnClickListener {
            ARouter.getInstance().build("/user/my_microblog").navigation(requireContext())
        }
        root.findViewById<View>(R.id.tv_mine_like).setOnClickListener { jumpService.jumpToLikeList(requireContext(), 0) }
        root.findViewById<View>(R.id.tv_mine_setting).setOnClickListener { jumpService.jumpToSetting(requireContext()) }
        root.findViewById<View>(R.id.tv_mine_auth).setOnClickListener {
            if (certified) {
                ToastUtils.show(getString(R.string.mine_certified))
            } else {
                TipsDialog.showDialog(requireContext(), getString(R.string.mine_auth_tip), positiveListener = DismissDialogFunction(this))
            }
        }
        val parser = SVGAParser.shareParser()
        // The shared parser gets a context before decodeFromAssets, and MicblogSvgaLoadListener
        // then plays the parsed animation on this fragment's view.
        parser.init(requireContext())
        parser.decodeFromAssets("mine_micblog.svga", MicblogSvgaLoadListener(this))
    }

    override fun subscribe() {
        // showUser runs for every user the view model posts: the first load and each pull.
        getViewModel().getUser().observe(this, ::showUser)
        getViewModel().getOpenAuthentication().observe(this) {
            jumpService.jumpToAuthentication(requireActivity(), false, NoOpAction1)
        }
        // The first load starts after both observers are attached.
        getViewModel().load()
    }

    private fun showUser(user: GSUserInfo) {
        // A user that arrives after the view is gone is dropped.
        val root = view ?: return
        root.findViewById<SmartRefreshLayout>(R.id.refresh_mine).finishRefresh()
        // Any is_cert other than 1, such as 0 or 2, counts as not certified.
        certified = user.is_cert == 1
        val profile = user.profile
        // A null profile shows an empty nick and sign, and gender 0 for the avatar.
        root.findViewById<TextView>(R.id.tv_mine_nick).text = profile?.nick ?: ""
        root.findViewById<TextView>(R.id.tv_mine_uid).text = getString(R.string.mine_uid, user.uid)
        root.findViewById<TextView>(R.id.tv_mine_sign).text = profile?.sign ?: ""
        root.findViewById<TextView>(R.id.tv_mine_auth).text =
            getString(R.string.mine_auth) + if (certified) " · " + getString(R.string.mine_certified) else ""
        ImageLoadUtils.loadGenderAvatar(requireContext(), profile?.portrait, profile?.gender ?: 0,
            root.findViewById<ImageView>(R.id.iv_mine_portrait))
    }

    companion object {
        fun viewModelOf(fragment: UserMineFragment): UserMineViewModel = fragment.getViewModel()
    }
}
