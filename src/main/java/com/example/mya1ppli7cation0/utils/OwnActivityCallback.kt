/*
 * Keeps a weak reference to the most recently started activity and uses it when a lifecycle owner
 * reports ON_RESUME or ON_STOP. On resume, unless a one-shot skip flag is set, it sends any screen
 * other than FirstActivity or AgreeActivity back to FirstActivity. On stop, it abandons an
 * in-progress proxy connection and finishes FirstActivity or an own-ad activity. The per-activity
 * callbacks maintain the reference and forward resume and pause to Adjust, so redirection only
 * works once onActivityStarted has run.
 */
package com.example.mya1ppli7cation0.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.Adjust
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.AgreeActivity
import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.mya1ppli7cation0.ad.OwnAdAdapter
import com.example.ownad.OwnAdUtils
import com.example.same.utils.Logger
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OwnActivityCallback: Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    companion object{
        private const val TAG = "OwnActivityCallback"
        /**
         * Also cleared on the next ON_STOP, so it skips a redirect only if the app resumes before
         * going to the background again.
         */
        var cancelableStopHost = false
        /**
         * Survives ON_STOP and is cleared only by ON_RESUME, so it skips exactly one later
         * redirect.
         */
        var stopHot = false // one time hot
        /**
         * True after ON_RESUME and false after ON_STOP.
         */
        var isForeground = false
    }
    /**
     * Null before any activity starts and after the tracked activity is destroyed, in which case
     * resume and stop do nothing with it.
     */
    private var weakActivity:WeakReference<Activity>? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            Logger.d(TAG, "foreground ${weakActivity?.get()?.localClassName?.split(".")?.last()}=${weakActivity?.get()?.hashCode()}")
            isForeground = true

            // Skip the restart once if one of the flags was set
            if (stopHot || cancelableStopHost) {
                // Both flags are reset together, so setting either one also discards the other.
                stopHot = false
                cancelableStopHost = false
                return
            }
            // Back from background: jump to FirstActivity
            val activity = weakActivity?.get()
            if (activity != null) {
                // Already on the launch or consent screen, so redirecting would only start it
                // again.
                if (activity is FirstActivity || activity is AgreeActivity) {
                    return
                }
                val adPlace = OwnAdAdapter.getNavPlace(activity)
                if (adPlace.isNotBlank()) {
                    // The flag is set before FirstActivity starts whenever the current activity
                    // has a non-blank nav place.
                    OwnAdAdapter.stopNav = true
                }
                val intent = Intent(activity, FirstActivity::class.java)
                activity.startActivity(intent)
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            Logger.d(TAG, "background ${weakActivity?.get()?.localClassName?.split(".")?.last()}=${weakActivity?.get()?.hashCode()}")
            isForeground = false
            if (cancelableStopHost) cancelableStopHost = false
            // Only a connection still in progress is dropped when going to the background; a
            // finished connection is left alone.
            if (ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTING){
                GlobalScope.launch {
                   ProxyManager.mInstance.disconnect(3)
                }
            }
            val activity = weakActivity?.get()
            // Finishes the tracked activity only when it is FirstActivity or a screen OwnAdUtils
            // reports as its own ad activity.
            if (activity != null && (activity is FirstActivity || OwnAdUtils.isOwnAdActivity(activity))) activity.finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.d(TAG, "onActivityCreated ${activity.localClassName.split(".").last()}=${activity.hashCode()}")
    }

    override fun onActivityStarted(activity: Activity) {
        val componentName = activity.localClassName
        Logger.d(TAG, "onActivityStarted ${componentName.split(".").last()}=${activity.hashCode()}")
        // Each start replaces the reference, so the last started activity is the one ON_RESUME
        // redirects from.
        weakActivity = WeakReference(activity)

    }

    override fun onActivityResumed(activity: Activity) {
        val componentName = activity.localClassName
        Logger.d(TAG, "onActivityResumed ${componentName.split(".").last()}=${activity.hashCode()}")
        // Adjust resume and pause follow every activity's resume and pause, keeping the two calls
        // paired.
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        val componentName = activity.localClassName
        Logger.d(TAG, "onActivityPaused ${componentName.split(".").last()}=${activity.hashCode()}")
        Adjust.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.d(TAG, "onActivityStopped ${activity.localClassName.split(".").last()}=${activity.hashCode()}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Logger.d(TAG, "onActivitySaveInstanceState ${activity.localClassName.split(".").last()}=${activity.hashCode()}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.d(TAG, "onActivityDestroyed ${activity.localClassName.split(".").last()}=${activity.hashCode()}")
        // Clears the reference only when the destroyed activity is the tracked one, so a newer
        // activity's reference survives.
        if (weakActivity?.get() == activity) {
            weakActivity = null
        }
    }

}
