/*
 * Counts started activities on the shared application object and reacts when that count falls to
 * zero: it logs, posts an "exchange_background" EventBus message and shows notifications. Resuming
 * any activity cancels those notifications. Starts and stops must pair up for zero to mean that no
 * activity is visible.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.garnevio.xiangyue.RmApplication

import app.jump.service.NotificationHelper

import app.common.event.EventMessage

import org.greenrobot.eventbus.EventBus

import app.log.Logger2

internal class ActivityTracker(
    private val application: RmApplication
) : Application.ActivityLifecycleCallbacks {


    /**
     * call a function after an Activity's onStart method has been invoked
     */
     override fun onActivityStarted(activity: Activity?) {
        // Android starts the next activity before it stops the previous one, so a switch between
        // screens never lets the count touch zero.
        application.activityCount++
    }

    /**
     * call a function after an Activity's onStop method has been invoked
     */
     override fun onActivityStopped(activity: Activity?) {
        application.activityCount--
        if (application.activityCount == 0) {
            Logger2.info("KK", "用户点击回到home")
            EventBus.getDefault().post(EventMessage("exchange_background", ""))
            NotificationHelper.showNotifications()
        }
    }

     /**
      * Any resumed activity clears the notifications that the background path showed.
      */
     override fun onActivityResumed(activity: Activity?) {
        NotificationHelper.cancelNotifications()
    }

     override fun onActivityPaused(activity: Activity?) {}
     override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
     override fun onActivityDestroyed(activity: Activity?) {}
     override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
}
