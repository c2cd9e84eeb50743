/*
 * Builds the photo selector's UI style. createUiConfig makes a fresh PictureSelectorStyle and
 * fills its title bar, bottom bar and main list slots from three private builders. Each builder
 * creates its own style object, sets colors from hex literals and drawable resources, and returns
 * it. selectImages and pickMedia pass the result to setSelectorUIStyle, and pickMedia and
 * takePhoto also hand it to UCropEngine when cropping. No state is shared and the builders can run
 * in any order.
 */
package image.compress

import android.graphics.Color
import com.garnevio.xiangyue.rmbasecomponent.R
import com.luck.picture.lib.style.BottomNavBarStyle as b_2
import com.luck.picture.lib.style.PictureSelectorStyle as c_2
import com.luck.picture.lib.style.SelectMainStyle as e_2
import com.luck.picture.lib.style.TitleBarStyle as f_2

/**
 * Title bar: white background, a down-arrow drawable to the right of the title, and a black back
 * icon on the left.
 */
private fun createTitleBarStyle(): f_2 {
    val toolbarStyle = f_2()
    // Color.parseColor throws IllegalArgumentException on a malformed string, so these literals
    // must stay in #RRGGBB form.
    toolbarStyle.setTitleBackgroundColor(Color.parseColor("#FFFFFF"))
    toolbarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down)
    toolbarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back)
    //标题颜色
    toolbarStyle.setTitleTextColor(Color.parseColor("#000000"))
    // The cancel text uses the same gray, #53575e, as the editor and original texts in the bottom
    // bar.
    toolbarStyle.setTitleCancelTextColor(Color.parseColor("#53575e"))
    toolbarStyle.setDisplayTitleBarLine(true)
    return toolbarStyle
}

/**
 * Each call builds new style objects, so separate selector launches never share a config instance.
 */
fun createUiConfig(): c_2 {
    val uiConfig = c_2()
    // createPreviewStyle returns a BottomNavBarStyle for the bottom bar slot, and
    // createBottomBarStyle returns a SelectMainStyle for the main list slot, so go by the setter
    // when changing either.
    uiConfig.setTitleBarStyle(createTitleBarStyle())
    uiConfig.setBottomBarStyle(createPreviewStyle())
    uiConfig.setSelectMainStyle(createBottomBarStyle())
    return uiConfig
}

/**
 * Bottom bar: light gray background, #FA632D for selected preview text and the count badge with a
 * white number, and the preview label "预览".
 */
private fun createPreviewStyle(): b_2 {
    val previewStyle = b_2()
    previewStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"))
    previewStyle.setBottomPreviewNormalTextColor(Color.parseColor("#53575e"))
    previewStyle.setBottomPreviewNormalTextColor(Color.parseColor("#9b9b9b"))
    previewStyle.setBottomPreviewSelectTextColor(Color.parseColor("#FA632D"))
    previewStyle.setCompleteCountTips(false)
    previewStyle.setBottomEditorTextColor(Color.parseColor("#53575e"))
    previewStyle.setBottomOriginalTextColor(Color.parseColor("#53575e"))
    previewStyle.setBottomSelectNumResources(R.drawable.ps_oval_select_fa632d)
    previewStyle.setBottomSelectNumTextColor(Color.WHITE)
    previewStyle.setBottomPreviewNormalText("预览")
    previewStyle.setCompleteCountTips(true)
    return previewStyle
}

/**
 * Main list: white background, numbered selection with #FA632D selected text, checkbox and preview
 * drawables, and the confirm label "确定".
 */
private fun createBottomBarStyle(): e_2 {
    val bottomBarStyle = e_2()
    bottomBarStyle.setMainListBackgroundColor(Color.parseColor("#FFFFFF"))
    bottomBarStyle.setSelectNumberStyle(true)
    bottomBarStyle.setSelectNormalTextColor(Color.parseColor("#9b9b9b"))
    bottomBarStyle.setSelectTextColor(Color.parseColor("#FA632D"))
    bottomBarStyle.setPreviewSelectBackground(R.drawable.ps_white_preview_selector)
    bottomBarStyle.setSelectBackground(R.drawable.ps_checkbox_selector)
    bottomBarStyle.setSelectText("确定")
    return bottomBarStyle
}
