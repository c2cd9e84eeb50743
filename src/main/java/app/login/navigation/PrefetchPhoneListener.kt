/*
 * Handles the phone-number prefetch result for a FragmentActivity by calling presenter.jumpToBind:
 * on success with the model converted by PhoneModelMapper, and on error without any model.
 */
package app.login.navigation

import androidx.fragment.app.FragmentActivity
import app.log.Logger2
import app.login.fenronia.PhoneInfoProvider as PhoneModelMapper
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService as VideoRouter
import app.fenronia.callback.PhoneFetchListener
import tech.fenmeria.fenronia.model.FenroNiaPhoneModel

/**
 *  闪验 验证手机号码预取号callback，如果通过预取号
 *  获取到了号码，就直接跳到绑定页面
 */
class PrefetchPhoneListener(
    val presenter: VideoRouter,
    val activity: FragmentActivity
) : PhoneFetchListener {
    override fun onSuccess(model: FenroNiaPhoneModel?) {
        // A null model on success leads to no navigation, unlike onError, which always navigates.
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
