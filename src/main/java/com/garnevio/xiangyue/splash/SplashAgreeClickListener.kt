package com.garnevio.xiangyue.splash

import android.app.Dialog
import app.device.PrefStore
import app.device.SharedPrefsHelper

class SplashAgreeClickListener(private val activity: SplashActivity) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // Remember that the privacy policy was accepted, then continue with the permission flow
        SharedPrefsHelper.put(PrefStore.common, PrefStore.PrefKeys.hasCheckPrivacy, true)
        // The flag is stored before permissions are requested, so it stays set even if that
        // request fails.
        activity.requestPermissions()
        dialog.dismiss()
    }
}
