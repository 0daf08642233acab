package com.midalor.vpncore.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.midalor.vpncore.base.factory.NotificationChannelFactory

class DefaultChannelFactory : NotificationChannelFactory {

    // Low importance: the status notification is shown without sound or pop-up.
    @RequiresApi(Build.VERSION_CODES.O)
    override fun create(context: Context): NotificationChannel {
        return NotificationChannel(
            getChannelId(context),
            context.packageManager.getApplicationLabel(context.applicationInfo),
            NotificationManager.IMPORTANCE_LOW
        )
    }

    override fun getChannelId(context: Context): String {
        return "${context.packageName}.vpn_status"
    }
}
