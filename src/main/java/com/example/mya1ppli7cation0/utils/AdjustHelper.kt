/*
 * Starts Adjust SDK tracking in the production environment, using the app token written in init.
 */
package com.example.mya1ppli7cation0.utils

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig

object AdjustHelper {
    fun init(context: Context) {
        val config = AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(config)
    }
}
