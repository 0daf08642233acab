package com.midalor.vpncore.bean

import com.midalor.vpncore.base.VpnType

/**
 * One VPN type with the connections to try with it, in order.
 */
data class ConnectTask(
    val type: VpnType,
    val connections: List<Connection>,
)
