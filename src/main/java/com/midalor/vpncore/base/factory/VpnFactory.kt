package com.midalor.vpncore.base.factory

import android.content.Context
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.base.VpnType

/**
 * Found by VpnSdk through ServiceLoader (META-INF/services); init runs once, create for every
 * connection.
 */
interface VpnFactory<T : VPN> {
    /**
     * This matches ConnectTask.type, the VPN type that a task's connections are tried with.
     */
    val type: VpnType

    fun init(context: Context)

    fun create(): T
}
