package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A gift-bag prop a red-packet rain gave: its name, picture and the colour and background of its dialog. */
@Keep
class Prop(val props_name: String?, val props_img: String?, val font_color: String?, val bg_url: String?)
