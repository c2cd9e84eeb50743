package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The ingots a red-packet rain gave: how many, with the colour and background of its dialog. */
@Keep
class Melvitro(val num: String, val font_color: String?, val bg_url: String?)
