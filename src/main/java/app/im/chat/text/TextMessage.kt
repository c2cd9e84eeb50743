/*
 * Text chat model that passes its constructor id, default -1, to the base model; a null id throws.
 */
package app.im.chat.text

import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatTextModel

class TextMessage @JvmOverloads constructor(
	id: Long? = -1L
) :BaseImChatTextModel(id!!) {
	var id: Long? = null
}
