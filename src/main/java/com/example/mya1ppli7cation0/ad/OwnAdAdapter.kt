/*
 * Base for the ad adapters. It holds the host activity, forwards enable and ready checks to
 * OwnAdManager's instance, and maps the activity's type to an ad place name. Process-wide flags in
 * the companion decide whether extra interstitial places apply and whether the next nav check is
 * skipped.
 */
package com.example.mya1ppli7cation0.ad

import android.app.Activity

import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.NodeActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.mya1ppli7cation0.activity.SettingActivity
import com.example.ownad.OwnAdManager
import com.example.ownad.base.OwnAd
import com.example.same.common.SameActivity

open class OwnAdAdapter {

    protected val activity: SameActivity<*>

    constructor(activity: SameActivity<*>) {
        this.activity = activity
    }

    fun enablePlace(advPlace: String): Boolean {
        return OwnAdManager.mInstance.advPlaceEnable(advPlace)
    }

    fun readyPlace(advPlace: String, self: Boolean = false): Boolean {
        return OwnAdManager.mInstance.advPlaceReady(advPlace, self)
    }

    /**
     * A disabled place returns null without asking the manager for an ad.
     */
    protected fun obtainOwnAd(advPlace: String): OwnAd? {
        if (!enablePlace(advPlace)) return null
        return OwnAdManager.mInstance.obtainOwnAd(advPlace)
    }

    protected fun obtainIntPlace(): String {
        return getIntPlace(activity)
    }

    protected fun obtainNavPlace(): String {
        return getNavPlace(activity)
    }

    protected fun obtainIntExtra(): String {
        return getIntExtra(activity)
    }

    /**
     * These vars live on the companion, so every adapter instance and every screen shares the same
     * values.
     */
    companion object {
        var adExtra_vpsback: Boolean = false
        var adExtra_settingback: Boolean = false
        var adExtra: Boolean = false

        /**
         * 主要控制下一步是否需要显示广告
         */
        var stopNav: Boolean = false

        fun getIntPlace(activity: Activity): String {
            // FirstActivity maps to start, ResultActivity and MainActivity share finish, and any
            // other activity gets an empty name.
            return if (activity is FirstActivity) "start"
            else if (activity is ResultActivity || activity is MainActivity) "finish"
            else ""
        }

        fun getNavPlace(activity: Activity): String {
            return if (activity is MainActivity) "home"
            else if (activity is ResultActivity) "report"
            else ""
        }

        fun getIntExtra(activity: Activity): String {
            // Each screen reads only its own flag. A ResultActivity with adExtra true gets extra.
            // With adExtra false, it gets an empty name even if adExtra_vpsback is true.
            var extra = ""
            if (activity is SettingActivity) {
                if (adExtra_settingback) extra = "extraSettingBack"
            } else if (activity is NodeActivity) {
                if (adExtra_vpsback) extra = "extraVpsBack"
            } else if (activity is ResultActivity) {
                if (adExtra) extra = "extra"
            }
            return extra
        }
    }
}
