/*
 * Receives the phone-number prefetch result and calls presenter.jumpToBind for the held activity
 * in both cases: with the model converted by PhoneModelMapper on success, and without any model on
 * error.
 */
package app.login.navigation

import android.app.Activity
import app.log.Logger2
import app.login.fenronia.PhoneInfoProvider as PhoneModelMapper
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService as VideoRouter
import app.fenronia.callback.PhoneFetchListener
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

/**
 *  闪验预取号callback，取号后跳到绑定页面
 */
class ActivityPrefetchListener(val presenter: VideoRouter, val activity: Activity) :
    PhoneFetchListener {
    override fun onSuccess(model: FenroNiaPhoneModel?) {
        // A successful call that delivers a null model starts no navigation at all.
        if (model != null) {
            Logger2.e("闪验绑定手机预取号", "闪验取号成功")
            presenter.jumpToBind(activity, 0, PhoneModelMapper.toFenroniaModel(model)) {
            }
        }
    }

    override fun onError(code: Int, msg: String?) {
        Logger2.e("闪验绑定手机预取号", "闪验初始化失败 $code ,$msg")
        presenter.jumpToBind(activity, 0) {
        }
    }
}
