/*
 * Maps the VPN core's states one-to-one onto ConnectStatus; NOT_CONNECTED becomes DISCONNECTED and
 * CONNECT_FAIL becomes FAIL.
 */
@file:JvmName("ConnectStatusKt")

package com.example.conncet.utils

import com.midalor.vpncore.base.VPN

fun VPN.VPNState.convertConnectStatus(): ConnectStatus = when (this) {

    VPN.VPNState.NOT_CONNECTED -> ConnectStatus.DISCONNECTED
    VPN.VPNState.CONNECTING -> ConnectStatus.CONNECTING
    VPN.VPNState.CONNECTED -> ConnectStatus.CONNECTED
    VPN.VPNState.DISCONNECTING -> ConnectStatus.DISCONNECTING
    VPN.VPNState.CONNECT_FAIL -> ConnectStatus.FAIL
}
