package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemModel.richtext

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A rich-text message: a web page (content_url) shown in a card of width / height = ratio. */
class ImChatRichTextModel(id: Long) : BaseMessageModel(id) {
    var content_url: String? = null
    var ratio: Double? = null
}
