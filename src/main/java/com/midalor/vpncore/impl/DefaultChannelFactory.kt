/*
 * Creates a low-importance channel named with the app's label. Its id is the package name plus a
 * fixed suffix, so each host app gets its own id.
 */
package com.midalor.vpncore.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.midalor.vpncore.base.factory.NotificationChannelFactory

class DefaultChannelFactory : NotificationChannelFactory {

    // Android 8+ only (VpnSdk checks). Low importance: no sound or pop-up.
    override fun create(context: Context): NotificationChannel {
        return NotificationChannel(
            getChannelId(context),
            context.packageManager.getApplicationLabel(context.applicationInfo),
            NotificationManager.IMPORTANCE_LOW
        )
    }

    override fun getChannelId(context: Context): String {
        // create takes its id from here, so the two always agree. For example, package a.b gives
        // a.b.vpn_status.
        return "${context.packageName}.vpn_status"
    }
}
