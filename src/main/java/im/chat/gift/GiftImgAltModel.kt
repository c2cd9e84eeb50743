/*
 * Gift image model passing its required id unchanged to the shared base gift model.
 */
package im.chat.gift

import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.imbizcomponent.model.BaseImGiftImgModel

class GiftImgAltModel(id: Long) : BaseImGiftImgModel(id) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
