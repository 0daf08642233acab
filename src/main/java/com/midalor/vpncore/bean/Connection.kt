package com.midalor.vpncore.bean

/**
 * @param timeout seconds allowed for this connection to come up
 */
data class Connection(
    val name: String,
    val server: String,
    val port: String,
    val isUseUdp: Boolean,
    val timeout: Int,
)
