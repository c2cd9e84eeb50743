/*
 * Maps each of two visual themes to Android resource IDs for background, title, phone text, code
 * input, button and tip styling, so callers pick a constant and ask it for whichever resource they
 * need.
 */
package tech.fenmeria.ikrisk.whitewashing.config

import tech.fenmeria.ikrisk.R

/**
 * Every constant overrides each abstract getter, so a new getter needs an override in both LIGHT
 * and DARK or the enum will not compile.
 */
enum class UiTheme {
    LIGHT {
        override fun bgColorRes() = R.color.verify_color_white
        override fun titleColorRes() = R.color.verify_color_black
        override fun phoneTextColorRes() = R.color.verify_color_363c62
        override fun codeInputTextRes() = R.color.verify_color_8E91AE
        override fun codeInputBgRes() = R.drawable.verify_bg_phone_code_input_light
        override fun btnTextColorRes() = R.color.verify_selector_btn_text_light
        override fun btnBgRes() = R.drawable.verify_selector_bg_button_light
        override fun tipTextColorRes() = R.color.verify_color_363c62
    },

    DARK {
        override fun bgColorRes() = R.color.verify_color_FF22262C
        override fun titleColorRes() = R.color.verify_color_white
        override fun phoneTextColorRes() = R.color.verify_color_D9FFFFFF
        // Same code input text color as LIGHT, so this value does not change with the theme.
        override fun codeInputTextRes() = R.color.verify_color_8E91AE
        override fun codeInputBgRes() = R.drawable.verify_bg_phone_code_input_dark
        override fun btnTextColorRes() = R.color.verify_selector_btn_text_dark
        override fun btnBgRes() = R.drawable.verify_selector_bg_button_dark
        override fun tipTextColorRes() = R.color.verify_color_D9FFFFFF
    };

    /**
     * These return resource IDs, not color values; resolve them through a Context or Resources
     * before applying.
     */
    abstract fun bgColorRes(): Int
    abstract fun titleColorRes(): Int
    abstract fun phoneTextColorRes(): Int
    abstract fun codeInputTextRes(): Int
    abstract fun codeInputBgRes(): Int
    abstract fun btnTextColorRes(): Int
    abstract fun btnBgRes(): Int
    abstract fun tipTextColorRes(): Int
}
