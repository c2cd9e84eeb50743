package com.garnevio.xiangyue.torvaria.view.chat.model

import com.garnevio.xiangyue.repository.source.api.Lable
import java.io.Serializable

/**
 * The chosen labels, handed between the label screen and the profile editor as an intent extra.
 */
class MyLableList(val list: List<Lable>?) : Serializable
