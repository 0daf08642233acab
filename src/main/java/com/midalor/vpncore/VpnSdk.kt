/*
 * Performs one-time SDK setup in a fixed order: default notification factories, then VpnFactory
 * implementations found by ServiceLoader, then the notification channel, then the app blacklist.
 * The default step must come before the channel step, which reads the lateinit
 * notificationChannelFactory. isInitialized is set only after every step returns, so a step that
 * throws leaves it false, and a later init call starts again from the beginning.
 */
package com.midalor.vpncore

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.midalor.vpncore.base.factory.VpnFactory
import com.midalor.vpncore.common.VpnLog
import com.midalor.vpncore.util.AppBlackList
import java.util.ServiceLoader

object VpnSdk {

    @Volatile
    var isInitialized = false
        private set

    const val META_DATA_NOTIFICATION_CHANNEL = "vpn.component.notification.channel.factory"
    const val META_DATA_NOTIFICATION = "vpn.component.notification.factory"

    @Throws(Exception::class)
    fun init(context: Context) {
        if (isInitialized) {
            VpnLog.d("Core VpnSdk, want to initialize the SDK, but it's done")
            return
        }
        VpnLog.d("Core VpnSdk, start initializing VPN SDK")
        val appContext = context.applicationContext
        initDefault()
        initVpnImpl(appContext)
        initNotificationChannel(appContext)
        AppBlackList.init(appContext)
        isInitialized = true
        VpnLog.d("core VpnSdk, VPN SDK initialization complete")
    }

    private fun initVpnImpl(context: Context) {
        // Loads each VpnFactory listed under META-INF/services. A factory whose init throws stops
        // the whole init.
        val factories = ServiceLoader.load(VpnFactory::class.java)
        for (factory in factories) {
            VpnManager.addImplementation(factory.type, factory)
            VpnLog.d("Core VpnSdk, Add ${factory.type} implementation")
            factory.init(context)
            VpnLog.d("Core VpnSdk, init vpn factory, class=${factory.javaClass.name}")
        }
    }

    private fun initNotificationChannel(context: Context) {
        // Notification channels exist only from API 26, so earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val factory = VpnManager.notificationChannelFactory
            VpnManager.notificationChannelFactory = factory
            val channel = factory.create(context)
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
            VpnLog.d("Core VpnSdk, createNotificationChannel, id=${channel.id}")
        }
    }

    private fun initDefault() {
        VpnManager.initDefault()
    }

}
