package app.core

import android.content.Context
import d.app.core.base.utils.AppContext

/** The application's Context (see [AppContext]). */
fun getAppContext(): Context = AppContext.getContext()
