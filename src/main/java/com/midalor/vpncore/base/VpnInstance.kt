/*
 * Declares the caller-facing VPN control: connect with a chosen type and connection list,
 * autoConnect with a list of tasks, and disconnect. State defaults to the shared
 * VpnListener.curVpnState, so implementations report that one value unless they override it.
 */
package com.midalor.vpncore.base

import androidx.activity.result.ActivityResultRegistryOwner
import com.midalor.vpncore.VpnListener
import com.midalor.vpncore.bean.ConnectTask
import com.midalor.vpncore.bean.Connection

interface VpnInstance {
    val vpnState: VPN.VPNState
        get() = VpnListener.curVpnState

    val isActive: Boolean
        get() = vpnState.isActive

    /**
     * The four bind members are deprecated as needless to call, yet implementations must still
     * provide them.
     */
    @Deprecated(message = "no need to call")
    suspend fun bindVpn()

    @Deprecated(message = "no need to call")
    suspend fun unbindVpn()

    @Deprecated(message = "no need to call")
    suspend fun checkBind(): Boolean

    @Deprecated(message = "no need to call")
    val isBind: Boolean

    suspend fun connect(activityResultRegistryOwner: ActivityResultRegistryOwner, type: VpnType, connections: List<Connection>)

    suspend fun autoConnect(activityResultRegistryOwner: ActivityResultRegistryOwner, tasks: List<ConnectTask>)

    suspend fun disconnect(fromUser: Boolean = true)
}
