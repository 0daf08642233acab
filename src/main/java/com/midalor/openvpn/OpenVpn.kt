/*
 * Adapts an OpenVPN engine to the VPN interface. onAttach stores the VpnStatusService, registers
 * for VpnStatus state and byte-count callbacks and binds to OpenVPNService, and onDetach undoes
 * this. setConnection fills the shared profile from OpenVpnProfile, connect saves and launches it,
 * and disconnect stops it through the bound binder. Engine levels are mapped to VPNState, and
 * every reported state goes through notifyStateChange, which records it for isActive.
 */
package com.midalor.openvpn

import android.content.Intent
import android.os.RemoteException
import com.midalor.openvpn.core.ConnectionStatus
import com.midalor.openvpn.core.IOpenVPNServiceInternal
import com.midalor.openvpn.core.OpenVPNService
import com.midalor.openvpn.core.ProfileManager
import com.midalor.openvpn.core.VPNLaunchHelper
import com.midalor.openvpn.core.VpnStatus
import com.midalor.vpncore.VpnStatusService
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.base.VPN.VPNState
import com.midalor.vpncore.base.VpnType
import com.midalor.vpncore.bean.Connection
import com.midalor.vpncore.common.VpnLog
import com.midalor.vpncore.util.ServiceBindHolder

class OpenVpn : VPN, VpnStatus.StateListener, VpnStatus.ByteCountListener {

    companion object TYPE : VpnType("openvpn")

    override val type: VpnType
        get() = TYPE

    /**
     * Last state passed to notifyStateChange; it is null until the first report, so isActive is
     * false before then.
     */
    private var mLastState: VPNState? = null
    private var vpnService: VpnStatusService? = null
    /**
     * Created by bindVpnService only while vpnService is set, so onAttach must run before
     * disconnect or onDetach read it.
     */
    private lateinit var serviceHolder: ServiceBindHolder<IOpenVPNServiceInternal>

    override suspend fun onAttach(vpnService: VpnStatusService) {
        this@OpenVpn.vpnService = vpnService
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        bindVpnService()
    }

    override suspend fun onDetach() {
        unBindVpnService()
        vpnService = null
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
    }

    private val profile: VpnProfile?
        get() = OpenVpnProfile.profile

    /**
     * Builds one engine Connection per entry and replaces the profile's whole list, naming the
     * profile after the first entry. Does nothing when no profile is set.
     */
    override fun setConnection(connections: List<Connection>) {
        val profile = this.profile ?: return
        val openVPNConnections: Array<com.midalor.openvpn.core.Connection?>
        openVPNConnections = arrayOfNulls(connections.size)
        for (connectionsIndex in  openVPNConnections.indices) {
            val auroraConnection = connections[connectionsIndex]
            val openVPNConnection = com.midalor.openvpn.core.Connection()
            openVPNConnection.mServerName = auroraConnection.server
            openVPNConnection.mServerPort = auroraConnection.port
            openVPNConnection.mUseUdp = auroraConnection.isUseUdp
            openVPNConnection.mConnectTimeout = auroraConnection.timeout
            openVPNConnections[connectionsIndex] = openVPNConnection
        }
        if (connections.isNotEmpty()) {
            profile.mName = connections[0].name
        }

        profile.mConnections = openVPNConnections
    }

    /**
     * With no profile it reports CONNECT_FAIL and starts nothing; otherwise the profile is saved
     * before launch.
     */
    override suspend fun connect() {
        if (isActive()) return

        val profile = this.profile
        if (profile == null) {
            notifyStateChange(VPNState.CONNECT_FAIL)
        } else {
            preConnect()

            VPNLaunchHelper.startOpenVpn(profile, vpnService)
        }
    }

    /**
     * Needs vpnService from onAttach. Adds the profile to ProfileManager, then persists the list
     * and the profile itself.
     */
    private fun preConnect() {
        val instance: ProfileManager =
            ProfileManager.getInstance(vpnService!!.applicationContext)
        instance.addProfile(profile)
        instance.saveProfileList(vpnService!!.applicationContext)
        instance.saveProfile(vpnService!!.applicationContext, profile)
    }

    /**
     * Rebinds if the service connection is gone, then reports DISCONNECTING before stopping; a
     * RemoteException is only printed, and the state stays DISCONNECTING until the engine reports
     * again.
     */
    override suspend fun disconnect() {
        if (!isActive()) return
        if (!serviceHolder.isBind()) {
            bindVpnService()
        }
        try {
            notifyStateChange(VPNState.DISCONNECTING)
            serviceHolder.binder!!.stopVPN(true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private suspend fun bindVpnService() {
        vpnService?.let { service ->
            val intent = Intent(service, OpenVPNService::class.java)
            intent.action = "com.midalor.openvpn.START_SERVICE"
            serviceHolder = ServiceBindHolder(service, { IOpenVPNServiceInternal.Stub.asInterface(it) })
            serviceHolder.bind(intent)
        }
    }

    private suspend fun unBindVpnService() {
        serviceHolder.unBind()
    }

    override fun isActive(): Boolean {
        return mLastState?.isActive == true
    }

    /**
     * Levels not listed here yield null, which updateState ignores.
     */
    private fun getVpnState(status: ConnectionStatus): VPNState? {
        when (status) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                return VPNState.CONNECTED
            }
            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET -> {
                return VPNState.CONNECTING
            }
            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                return VPNState.NOT_CONNECTED
            }
            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                return VPNState.CONNECT_FAIL
            }
            else -> {}
        }
        return null
    }

    override fun setConnectedVPN(uuid: String) {
    }

    /**
     * Skips unmapped levels and repeats of mLastState. A drop straight from CONNECTING to
     * NOT_CONNECTED is reported as CONNECT_FAIL; for example, LEVEL_CONNECTING_NO_SERVER_REPLY_YET
     * followed by LEVEL_NOTCONNECTED yields CONNECT_FAIL.
     */
    override fun updateState(
        state: String,
        logmessage: String,
        localizedResId: Int,
        level: ConnectionStatus,
        intent: Intent?,
    ) {
        VpnLog.d("Core com.midalor.openvpn.OpenVpn, updateState=${level.name}, state=$state")
        getVpnState(level)?.let {
            if (mLastState != it) {
                notifyStateChange(
                    if (mLastState == VPNState.CONNECTING && it == VPNState.NOT_CONNECTED) VPNState.CONNECT_FAIL else it
                )
            }
        }
    }

    private fun notifyStateChange(state : VPNState) {
        mLastState = state
        vpnService?.onStateChange(state)
    }

    /**
     * Forwards engine totals and deltas to the service, which must still be attached.
     */
    override fun updateByteCount(
        inBytes: Long,
        outBytes: Long,
        diffInBytes: Long,
        diffOutBytes: Long,
    ) {
        vpnService!!.onByteCountChange(inBytes, outBytes, diffInBytes, diffOutBytes)
    }
}
