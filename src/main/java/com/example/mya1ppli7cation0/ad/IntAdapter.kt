/*
 * Runs a caller's next step, such as finishing the activity or opening another one, after a
 * full-screen ad. When the place yields an ad, the step is stored and runs once the ad is
 * dismissed or fails to show. Otherwise the step runs at once. Show and click events are logged
 * under names that depend on whether the host is FirstActivity.
 */
package com.example.mya1ppli7cation0.ad

import android.app.Activity
import android.os.Bundle

import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.ownad.base.OwnAd
import com.example.same.common.SameActivity
import com.example.same.utils.CloudLogger

class IntAdapter(activity: SameActivity<*>) : OwnAdAdapter(activity), OwnAd.OnFullShowListener, OwnAd.OnClickListener {

    /**
     * obtainOwnAd returns null for a disabled place too, so the step then runs synchronously
     * inside this call.
     */
    fun callback(advPlace: String = obtainIntPlace(), callback: () -> Unit) {
        val ownAd: OwnAd? = obtainOwnAd(advPlace)
        if (ownAd == null) { //无广告
            callback.invoke()
        } else {
            this.callback = callback
            ownAd.setOnFullShowListener(this)
            ownAd.setOnClickListener(this)
            ownAd.showFull(activity)
        }
    }

    /**
     * Holds the step waiting for the current ad to be dismissed or to fail to show. Each
     * callback() that finds an ad replaces it.
     */
    var callback: (() -> Unit)? = null

    fun switchCallback(advPlace: String = obtainIntExtra(), callback: () -> Unit) {
        // obtainIntExtra yields an empty place unless this screen's adExtra flag is set, so the
        // step then runs without an ad.
        if (advPlace.isBlank()) {
            callback.invoke()
            return
        }

        callback(advPlace, callback)
    }

    override fun onShowed() {
        val eventId: String = if (activity is FirstActivity) "ad_loading_show" else "ad_int_show"
        CloudLogger.log(eventId)
        // The Boolean from the ready check is not used.
        readyPlace(obtainIntPlace())
    }

    override fun onDismiss() {
        callback?.invoke()
    }

    override fun onShowFail() {
        callback?.invoke()
    }

    override fun onClick() {
        val eventId: String = if (activity is FirstActivity) "ad_start_click" else "ad_int_click"
        CloudLogger.log(eventId)
    }

    fun finish() {
        callback {
            activity.finish()
        }
    }

    fun extraFinish() {
        switchCallback {
            activity.finish()
        }
    }

    fun <T : Activity> switchNext(clazz: Class<T>, finish: Boolean = false) {
        switchNext(clazz, Bundle(), finish)
    }

    fun <T : Activity> switchNext(clazz: Class<T>, bundle: Bundle, finish: Boolean = false) {
        callback {
            activity.switchNext(clazz, bundle, finish)
        }
    }
}
