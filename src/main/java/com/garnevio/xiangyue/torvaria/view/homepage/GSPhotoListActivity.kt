/*
 * Shows a full-screen photo pager reached through the /user/photolistview route, configured
 * entirely from the PhotoListParams extra stored under "key_photo_params". onCreate wires the
 * banner and a title that reads "current/total". An indicator listener keeps currentPosition in
 * step with swipes, so the optional right button can return the URL of the photo on screen as an
 * activity result. The back button, a tap on a photo and the right button all close the screen the
 * same way: removeFromStack, finish, then the zoom-out exit animation.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.torvaria.R
import app.common.user.UserManager
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.rx.view.RxViews

@Route(path = "/user/photolistview")
class GSPhotoListActivity : BaseActivity() {

    /**
     * 个人资料路由传值
     */
    private var photoListParams: PhotoListParams? = null

    /**
     * 当前图片的位置
     */
    private var currentPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A Robust patch that handles onCreate skips the whole setup below, including
        // super.onCreate.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 4735, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(window, false)
        ARouter.getInstance().inject(this)
        RxViews.clicks(findViewById<ImageView>(R.id.iv_back)).subscribe {
            removeFromStack()
            finish()
            overridePendingTransition(0, R.anim.anim_zoom_out)
        }
        // A missing extra gives null here, and then every view setup below is skipped.
        photoListParams = intent.getSerializableExtra("key_photo_params") as PhotoListParams?
        if (photoListParams != null && photoListParams!!.imageUrls != null) {
            // Viewing your own photos applies your own gender to the banner.
            if (photoListParams?.isMe == true) {
                //是我自己
                if (UserManager.getInstance().isMale){
                    findViewById<GaiaBannerLayout>(R.id.img_mine_banner).setMale(true)
                } else{
                    findViewById<GaiaBannerLayout>(R.id.img_mine_banner).setMale(false)
                }
            } else { //不是我自己，非自己的就要和自己做反差
                // Viewing someone else's photos applies the opposite of your gender.
                findViewById<GaiaBannerLayout>(R.id.img_mine_banner).setMale(!UserManager.getInstance().isMale)
            }
            findViewById<GaiaBannerLayout>(R.id.img_mine_banner).setItemType(2)

            // The start index comes from the caller. For example, position 0 with 5 URLs gives the
            // title "1/5".
            currentPosition = (photoListParams as PhotoListParams).position
            findViewById<TextView>(R.id.tv_title).text = "${photoListParams!!.position + 1}/${photoListParams?.imageUrls?.size}"
            findViewById<GaiaBannerLayout>(R.id.img_mine_banner)?.setImageUrls(photoListParams?.imageUrls, "")
            // This listener updates currentPosition and the title on each page change. Swiping to
            // index 2 of 5 shows "3/5".
            findViewById<GaiaBannerLayout>(R.id.img_mine_banner)?.setOnIndicatorListener { position ->
                currentPosition = position
                findViewById<TextView>(R.id.tv_title).text = "${position + 1}/${photoListParams?.imageUrls?.size}" }
            findViewById<GaiaBannerLayout>(R.id.img_mine_banner).setCurrentPosition(currentPosition)
            // Tapping any photo closes the pager without setting a result.
            findViewById<GaiaBannerLayout>(R.id.img_mine_banner).setOnBannerItemClickListener { position, url ->
                removeFromStack()
                finish()
                overridePendingTransition(0, R.anim.anim_zoom_out)
            }
            if (photoListParams!!.isSHowRightText) {
                findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
                // Type 0 labels the button "删除" and type 1 labels it "发送". Any other type keeps
                // the layout's text.
                if (photoListParams!!.type == 0) {
                    findViewById<TextView>(R.id.tv_right).text = "删除"
                } else if (photoListParams!!.type == 1) {
                    findViewById<TextView>(R.id.tv_right).text = "发送"
                }
                RxViews.clicks(findViewById<TextView>(R.id.tv_right)).subscribe {
                    val intent = Intent()
                    // The result only carries the URL at currentPosition. For example, at index 2
                    // it returns imageUrls[2], and the caller decides what delete or send means.
                    intent.putExtra("url", photoListParams!!.imageUrls!![currentPosition])
                    setResult(RESULT_OK, intent)
                    removeFromStack()
                    finish()
                    overridePendingTransition(0, R.anim.anim_zoom_out)
                }
            } else {
                // Without the flag, the right button is hidden and no result is ever set.
                findViewById<TextView>(R.id.tv_right).visibility = View.GONE
            }

        }
    }

    override fun onResume() {
        // A patch that reports the call as supported runs instead of super.onResume.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4736, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onResume()
    }

    override fun onDestroy() {
        // A patch that reports the call as supported runs instead of super.onDestroy.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4737, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Robust reads this field to find an installed patch. It stays null when there is none.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
