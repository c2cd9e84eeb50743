package myprop.viewmodel

/** The my-props page's shared view model (the props available, the refresh and retry triggers of its pages). */
typealias MyPropViewModel = com.garnevio.xiangyue.torvaria.view.edit.myprop.MyPropViewModel
