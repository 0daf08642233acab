/*
 * Builds the ongoing status notification for a VPN connection from its state and traffic figures,
 * using the channel id and configure intent supplied by VpnManager. The small icon must be set in
 * the companion field before create is called, or create throws.
 */
package com.midalor.vpncore.impl

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import com.midalor.vpncore.VpnManager
import com.midalor.vpncore.base.R
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.base.VPN.VPNState
import com.midalor.vpncore.base.factory.NotificationFactory
import com.midalor.vpncore.util.NetTraffics

class DefaultNotificationFactory : NotificationFactory {

    override fun create(
        context: Context,
        state: VPN.VPNState,
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long
    ): Notification {
        // Zero is the unset default of notificationIcon.
        if (notificationIcon == 0) {
            throw NotificationFactoryException("The notification icon is not set")
        }

        val contentTitle: CharSequence
        val contentText: CharSequence
        // Only when connected does the text show traffic; otherwise the app's label is the title
        // and the status moves into the text.
        if (state == VPNState.CONNECTED) {
            contentTitle = context.getString(getVpnStatusString(state))
            contentText = NetTraffics.getNetStat(context, flowIn, flowOut, speedIn, speedOut)
        } else {
            contentText = context.getString(getVpnStatusString(state))
            contentTitle = context.packageManager.getApplicationLabel(context.applicationInfo)
        }

        val notificationBuilder = NotificationCompat.Builder(
            context,
            VpnManager.notificationChannelFactory.getChannelId(context)
        )
            .setSmallIcon(notificationIcon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setOngoing(true)

        // The tap action is optional; without a configure intent, tapping the notification opens
        // nothing.
        val intent = VpnManager.getConfigureIntent(context)
        if (intent != null) {
            notificationBuilder.setContentIntent(intent)
        }

        return notificationBuilder.build()
    }

    private fun getVpnStatusString(vpnStatus: VPN.VPNState): Int {
        return when (vpnStatus) {
            VPNState.NOT_CONNECTED -> R.string.vpn_not_connected
            VPNState.CONNECTING -> R.string.vpn_connecting
            VPNState.CONNECTED -> R.string.vpn_connected
            // Disconnecting reuses the connecting string.
            VPNState.DISCONNECTING -> R.string.vpn_connecting
            VPNState.CONNECT_FAIL -> R.string.vpn_connect_fail
        }
    }

    class NotificationFactoryException(message: String) : RuntimeException(message)

    companion object {
        /**
         * Shared by every factory instance; set it to a drawable resource id before the first
         * notification is built.
         */
        @JvmField
        var notificationIcon = 0
    }
}
