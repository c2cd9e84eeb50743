package image.compress

import android.graphics.Color
import com.garnevio.xiangyue.rmbasecomponent.R
import d.u.a.a.s.b_2
import d.u.a.a.s.c_2
import d.u.a.a.s.e_2
import d.u.a.a.s.f_2

private fun createTitleBarStyle(): f_2 {
    val toolbarStyle = f_2()
    // Color.parseColor throws IllegalArgumentException on a malformed string, so these literals
    // must stay in #RRGGBB form.
    toolbarStyle.e(Color.parseColor("#FFFFFF"))
    toolbarStyle.m(R.drawable.ic_orange_arrow_down)
    toolbarStyle.n(R.drawable.ps_ic_black_back)
    //标题颜色
    toolbarStyle.o(Color.parseColor("#000000"))
    toolbarStyle.j(Color.parseColor("#53575e"))
    toolbarStyle.b(true)
    return toolbarStyle
}

/**
 * Each call builds new style objects, so separate selector launches never share a config instance.
 */
fun createUiConfig(): c_2 {
    val uiConfig = c_2()
    uiConfig.a(createTitleBarStyle())
    uiConfig.a(createPreviewStyle())
    uiConfig.a(createBottomBarStyle())
    return uiConfig
}

private fun createPreviewStyle(): b_2 {
    val previewStyle = b_2()
    previewStyle.d(Color.parseColor("#EEEEEE"))
    previewStyle.l(Color.parseColor("#53575e"))
    previewStyle.l(Color.parseColor("#9b9b9b"))
    previewStyle.o(Color.parseColor("#FA632D"))
    previewStyle.a(false)
    previewStyle.b(Color.parseColor("#53575e"))
    previewStyle.h(Color.parseColor("#53575e"))
    previewStyle.p(R.drawable.ps_oval_select_fa632d)
    previewStyle.q(Color.WHITE)
    previewStyle.d("预览")
    previewStyle.a(true)
    return previewStyle
}

private fun createBottomBarStyle(): e_2 {
    val bottomBarStyle = e_2()
    bottomBarStyle.L(Color.parseColor("#FFFFFF"))
    bottomBarStyle.c(true)
    bottomBarStyle.G(Color.parseColor("#9b9b9b"))
    bottomBarStyle.J(Color.parseColor("#FA632D"))
    bottomBarStyle.x(R.drawable.ps_white_preview_selector)
    bottomBarStyle.C(R.drawable.ps_checkbox_selector)
    bottomBarStyle.d("确定")
    return bottomBarStyle
}
