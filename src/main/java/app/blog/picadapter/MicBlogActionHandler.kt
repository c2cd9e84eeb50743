/*
 * Handles the clicks that the square microblog adapter reports for each post: opening a photo
 * list, opening the author's home page, the agree button, opening a chat and saying hello. Every
 * handler reaches its collaborators through static accessors on MicroBlogFriendFragment, such as
 * the moments manager, view models and uid. Most handlers also call requireActivity or
 * requireContext, so the fragment must be attached when a click arrives. The home-page and chat
 * paths share one gate: privileged users pass straight through, and others are routed by
 * VideoChatState.callStatus to a dialog whose callback class decides what confirming does. Each
 * method first offers the call to PatchProxy and runs its own body only when isSupported comes
 * back false.
 */
package app.blog.picadapter

import android.app.Activity
import app.user.blog.filter.SquareMicroblogAdapter
import app.ui.dialog.AuthTipsDialog
import app.common.user.UserManager
import app.videochat.state.VideoChatState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.repository.source.api.MicBlogItem

/**
 * Kept as the adapter's listener, it reads the moments manager and view models from this fragment
 * on every click instead of holding its own copies.
 */
class MicBlogActionHandler(private val fragment: MicroBlogFriendFragment) :
    SquareMicroblogAdapter.SquareMicroBlogClickListener {

    override fun openPhotoList(activity: Activity, params: PhotoListParams) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(
                    activity,
                    params
                ), this,
                changeQuickRedirect,
                false,
                2901, arrayOf<Class<*>>(
                    Activity::class.java,
                    PhotoListParams::class.java
                ), Void::class.java
            ).isSupported
        ) {
            val momentsManager = MicroBlogFriendFragment.getMomentsManager(this.fragment)
            // When the moments manager is null, the tap does nothing.
            if (momentsManager != null) {
                val hostActivity = this.fragment.requireActivity()
                momentsManager.jumpToPhotoList(hostActivity, params)
            }
        }
    }

    override fun onPortraitClick(
        microblog: MicBlogItem
    ) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(
                    microblog
                ), this,
                changeQuickRedirect,
                false,
                2902,
                arrayOf<Class<*>>(
                    MicBlogItem::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            // Privileged users skip the call-status check and go straight to the author's page,
            // keyed by profile.uid.
            if (UserManager.getInstance().isPrivilegedUser()) {
                val momentsManager = MicroBlogFriendFragment.getMomentsManager(this.fragment)
                val uid =
                    microblog.profile.uid
                momentsManager.jumpToHomePage(uid)
            } else {
                // statuses 1 and 4 show the certification prompt, 2 the review tip
                val callStatus = VideoChatState.callStatus
                if (callStatus != 1 && callStatus != 4) {
                    if (callStatus == 2) {
                        val context = this.fragment.requireContext()
                        // The callback class given to the dialog decides what confirming does: the
                        // say-hi classes open the say-hi settings route, and the auth classes open
                        // authentication.
                        AuthTipsDialog.showUnderReview(
                            context,
                            MicBlogPortraitSayHiCallback(this.fragment)
                        )
                    } else {
                        // Any other status, e.g. 0 or 3, opens the home page just as the
                        // privileged branch does.
                        val momentsManager = MicroBlogFriendFragment.getMomentsManager(this.fragment)
                        val uid = microblog.profile.uid
                        momentsManager.jumpToHomePage(uid)
                    }
                } else {
                    val context = this.fragment.requireContext()
                    AuthTipsDialog.showUncertified(
                        context,
                        MicBlogPortraitAuthCallback(this.fragment)
                    )
                }
            }
        }
    }

    override fun onAgreeClick(
        microblog: MicBlogItem
    ) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(
                    microblog
                ), this,
                changeQuickRedirect,
                false,
                2903,
                arrayOf<Class<*>>(MicBlogItem::class.java),
                Void::class.java
            ).isSupported
        ) {
            // The current fav flag picks the view-model call: true goes to updateMicroblog and
            // false to insertMicroblog, both keyed by the fragment's uid. This handler does not
            // change the flag itself.
            if (microblog.user_moment_item.fav) {
                MicroBlogFriendFragment.getMicroBlogViewModel(this.fragment)
                    .updateMicroblog(
                        MicroBlogFriendFragment.getUid(this.fragment),
                        microblog.user_moment_item
                    )
            } else {
                MicroBlogFriendFragment.getMicroBlogViewModel(this.fragment)
                    .insertMicroblog(
                        MicroBlogFriendFragment.getUid(this.fragment),
                        microblog.user_moment_item
                    )
            }

        }
    }

    override fun onGotoChatClick(
        microblog: MicBlogItem
    ) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(
                    microblog
                ),
                this,
                changeQuickRedirect,
                false,
                2904,
                arrayOf<Class<*>>(
                    MicBlogItem::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            if (UserManager.getInstance()
                    .isPrivilegedUser()
            ) {
                // The chat target comes from user_moment_item.uid, not the profile.uid used for
                // the home page; the other ChatComeParams arguments are fixed values.
                val chatParams =
                    ChatComeParams(microblog.user_moment_item.uid, 1, "", "")
                MicroBlogFriendFragment.getMomentsManager(this.fragment)
                    .jumpToImChat(this.fragment.requireActivity(), chatParams)
            } else {
                // Status routing is the same as in onPortraitClick, except that the fallthrough
                // opens the IM chat and the dialogs get the chat-specific callbacks.
                val callStatus = VideoChatState.callStatus
                if (callStatus != 1 && callStatus != 4) {
                    if (callStatus == 2) {
                        AuthTipsDialog.showUnderReview(
                            this.fragment.requireContext(),
                            MicBlogChatSayHiCallback(this.fragment)
                        )
                    } else {
                        val chatParams =
                            ChatComeParams(
                                microblog.user_moment_item.uid,
                                1,
                                "",
                                ""
                            )
                        MicroBlogFriendFragment.getMomentsManager(this.fragment)
                            .jumpToImChat(this.fragment.requireActivity(), chatParams)
                    }
                } else {
                    AuthTipsDialog.showUncertified(
                        this.fragment.requireContext(),
                        MicBlogChatAuthCallback(this.fragment)
                    )
                }
            }

        }
    }

    override fun onSayHelloClick(
        microblog: MicBlogItem
    ) {
        if (!PatchProxy.proxy(
                arrayOf<Any>(
                    microblog
                ),
                this,
                changeQuickRedirect,
                false,
                2905,
                arrayOf<Class<*>>(
                    MicBlogItem::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            // No privilege or call-status check applies to saying hello; the uid is passed as its
            // decimal string.
            MicroBlogFriendFragment.getMainViewModel(this.fragment)
                .sayHello(microblog.user_moment_item.uid.toString())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
