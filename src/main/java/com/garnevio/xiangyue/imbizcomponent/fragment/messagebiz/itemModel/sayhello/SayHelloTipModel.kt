package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemModel.sayhello

import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A tip row about greetings (say hello) in the chat. */
class SayHelloTipModel(id: Long) : BaseMessageModel(id) {
    var content: String? = null
}
