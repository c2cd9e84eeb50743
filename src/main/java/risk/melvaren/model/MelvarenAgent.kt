package risk.melvaren.model

import android.content.Context
import tech.fenmeria.ikrisk.whitewashing.config.UiTheme

interface MelvarenAgent {
    fun getSdkName(): String
    fun getDescription(): String
    fun init(context: Context)
    fun isAvailable(): Boolean
    /**
     * This variant needs an Activity; melvaren below takes only the method and callback.
     */
    fun startMelvaren(activity: android.app.Activity, melvarenMethod: MelvarenMethod, melvarenCallback: MelvarenCallback)

    fun melvaren(melvarenMethod: MelvarenMethod, melvarenCallback: MelvarenCallback)

    /**
     * 显示成功界面
     */
    fun showSuccessDialog(context: Context, startTheme: UiTheme)
}
