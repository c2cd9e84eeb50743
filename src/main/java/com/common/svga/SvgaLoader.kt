package com.common.svga

import com.opensource.svgaplayer.SVGAParser
import d.app.core.base.utils.AppContext

/** Plays SVGA animations shipped in the assets: parses one by name and hands it to the callback. */
class SvgaLoader private constructor() {
    init {
        SVGAParser.shareParser().init(AppContext.getContext())
    }
    fun play(name: String, callback: SVGAParser.ParseCompletion) {
        SVGAParser.shareParser().decodeFromAssets(name, callback)
    }

    companion object {
        @JvmStatic
        val instance: SvgaLoader by lazy { SvgaLoader() }
    }
}
