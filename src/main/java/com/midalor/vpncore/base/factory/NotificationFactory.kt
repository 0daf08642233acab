/*
 * Builds one notification from a VPN state, the byte totals in and out, and the current speeds.
 */
package com.midalor.vpncore.base.factory

import android.app.Notification
import android.content.Context
import com.midalor.vpncore.base.VPN

interface NotificationFactory {
    fun create(
        context: Context,
        state: VPN.VPNState,
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long
    ): Notification
}
