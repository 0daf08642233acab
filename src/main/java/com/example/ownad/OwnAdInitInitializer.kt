/*
 * An App Startup initializer that gives AdmobLoader the application context and starts Mobile Ads
 * initialization, logging when it completes.
 */
package com.example.ownad

import android.content.Context
import androidx.startup.Initializer
import com.example.ownad.admob.AdmobLoader
import com.example.same.utils.Logger
import com.google.android.gms.ads.MobileAds

class OwnAdInitInitializer : Initializer<Unit> {

    override fun create(context: Context) {
            // The context is stored before initialization begins.
            AdmobLoader.admobContext = context
            MobileAds.initialize(context) {
                Logger.d("OwnAdInitInitializer", "Admob initialize complete")

            }
    }

    /**
     * With no dependencies, it can run before other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
