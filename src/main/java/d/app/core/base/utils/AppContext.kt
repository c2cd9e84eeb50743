package d.app.core.base.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.view.WindowManager

/**
 * The application's Context for code that has none at hand. The Application hands itself in with
 * [setContext] before anything reads it; every getter below reads that one Context.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    @Volatile
    private var appContext: Context? = null

    @JvmField
    var debuggable: Boolean = false

    @JvmStatic
    fun getInstance(): AppContext = this

    @JvmStatic
    fun get(): Context = getContext()

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext ?: throw IllegalStateException("AppContext has no Context yet")

    @JvmStatic
    fun getAppContext(): Context = getContext()

    val context: Context
        @JvmName("context") get() = getContext()

    @JvmStatic
    fun getApplication(): Application = getContext() as Application

    val application: Application
        @JvmName("application") get() = getApplication()

    @JvmStatic
    fun getString(resId: Int): String = getContext().getString(resId)

    @JvmStatic
    fun getString2(resId: Int): String = getString(resId)

    @JvmStatic
    fun getResources2(): Resources = getContext().resources

    @JvmStatic
    fun getPackageName(): String = getContext().packageName

    @JvmStatic
    fun getContentResolver(): ContentResolver = getContext().contentResolver

    @JvmStatic
    fun getApplicationInfo(): ApplicationInfo = getContext().applicationInfo

    @JvmStatic
    fun getWindowManager(): WindowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * True when the application is built debuggable; the manifest's flag is read once a Context is in.
     */
    @JvmStatic
    fun isDebuggable(): Boolean {
        val ctx = appContext ?: return debuggable
        debuggable = (ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        return debuggable
    }
}
