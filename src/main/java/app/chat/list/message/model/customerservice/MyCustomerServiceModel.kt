package app.chat.list.message.model.customerservice

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A customer service message with a link. */
class MyCustomerServiceModel(id: Long) : BaseMessageModel(id) {
    var systemContent: String? = null
    var contentUrl: String? = null
    var nickName: String? = null
}
