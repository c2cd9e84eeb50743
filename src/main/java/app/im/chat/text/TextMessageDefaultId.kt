/*
 * Text chat model keeping the id, default -1, that it passes to the base model; null throws.
 */
package app.im.chat.text

import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatTextModel

class TextMessageDefaultId @JvmOverloads constructor(
	var id: Long? = -1L
) :BaseImChatTextModel(id!!)
