/*
 * Runs app VPN sessions through the VPN core library and relays what the core reports to the rest
 * of the app. connect turns a server into a connection list, fills the OpenVPN profile credentials
 * and starts auto-connect; disconnect stops the tunnel. The init block registers state,
 * byte-count, event and connection-info hooks with the core. It forwards state changes and byte
 * totals to page listeners and publishes results on two LiveData triggers. The companion holds the
 * shared instance, the last server and byte totals, plus setters for limits, certificate, excluded
 * apps and notification setup.
 */
package com.example.conncet

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.example.conncet.utils.ConnectConst
import com.example.conncet.utils.ConnectStatus
import com.example.conncet.utils.convertConnectStatus
import com.example.conncet.utils.ConnectionUtils
import com.example.same.bean.Connect
import com.example.same.bean.Connected
import com.example.same.bean.CurrentServer
import com.example.same.bean.KnotLists
import com.example.same.bean.Servers
import com.example.same.expand.expandApp
import com.example.same.utils.CloudLogger
import com.midalor.openvpn.OpenVpnProfile
import com.midalor.vpncore.VpnHelper
import com.midalor.vpncore.VpnListener
import com.midalor.vpncore.VpnManager
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.impl.DefaultNotificationFactory
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ProxyManager {

    private val openUtils = VpnHelper(expandApp)
    /**
     * Set only when a triggered disconnect starts from CONNECTED, so the next DISCONNECTED state
     * posts resultTrigger once and clears it.
     */
    private var showResult = false

    //状态变化回调
    private val statusList = LinkedHashSet<OnStatusChangeListener>()

    //byte 计数回调 (counts arrive on the VPN service's thread while pages add and remove listeners)
    private val byteCountList = CopyOnWriteArraySet<OnByteCountListener>()

    /**
     * Kept from the last connect call so the success log written by the state listener carries the
     * same entrance value.
     */
    private var clickSource: Int = 1

    suspend fun connect(
        activity: AppCompatActivity,
        toServer: Servers,
        clickSource: Int
    ) {
        // An empty plan returns before any shared state changes, so the previous server and byte
        // totals stay as they were.
        val connect = ConnectionUtils.parseConnectList(toServer, connectPlan)
        if (connect.isEmpty()) return

        // Totals and server are reset before connecting so formatConnectInfo reports against this
        // server.
        lastRxMb = 0L
        lastTxMb = 0L
        lastServer = toServer

        // When no profile is loaded every assignment is skipped; a null or blank owner name
        // selects type 0, any other selects 5.
        with(OpenVpnProfile.profile) {
            this?.mUsername = toServer.ownerName
            this?.mPassword = toServer.serverPassWord
            this?.mAuthenticationType = if (this?.mUsername.isNullOrBlank()) {
                0
            } else {
                5
            }
        }

        this.clickSource = clickSource

        CloudLogger.log("VPNconnect", "entrance", clickSource.toString())
        // Allows one upload of the core's connection info; later reports without a new connect
        // only log invalid_reconnect.
        allowUpload = true
        openUtils.autoConnect(activity, connect)
    }

    suspend fun disconnect(clickSource: Int, trigger: Boolean = true) {
        // Passing trigger = false, or disconnecting from any other state, stops resultTrigger from
        // firing for this disconnect.
        if (trigger && getStatus() == ConnectStatus.CONNECTED)
            showResult = true
        openUtils.disconnect()
        CloudLogger.log("VPNconnect_cancel", "disentrance", clickSource.toString())
    }

    fun isActive() = openUtils.isActive


    fun getStatus(): ConnectStatus {
        return openUtils.vpnState.convertConnectStatus()
    }

    // 状态变化监听
    private val stateListener = object : VPN.VPNStateListener {
        // Logs success, posts the pending result, then tells page listeners in the order they were
        // added.
        override fun onStateChange(state: VPN.VPNState) {
            val status = state.convertConnectStatus()
            if (status == ConnectStatus.CONNECTED) {
                CloudLogger.log(
                    "VPNconnect_success",
                    "entrance", clickSource.toString()
                )
            }
            if (showResult && status == ConnectStatus.DISCONNECTED) {
                showResult = false
                resultTrigger.postValue(null)
            }
            statusList.forEach { item ->
                item.onStatusChange(status)
            }
        }
    }
    private var allowUpload: Boolean = false
    /**
     * Maps each attempt to a KnotLists entry with its duration, port, protocol constant and result
     * constant. The upload flag is cleared before the empty check, so an empty list still uses up
     * this connect's single upload. postValue is used because the core calls this from a suspend
     * hook.
     */
    private fun formatConnectInfo(list: List<VPN.ConnectionInfo>) {
        val server = lastServer ?: return
        if (allowUpload.not()) {
            CloudLogger.log("invalid_reconnect")
            return
        }
        allowUpload = false
        val knots = list.map {
            KnotLists(it.duration, it.port, if (it.isUseUdp) ConnectConst.PROTOCOL_UDP else ConnectConst.PROTOCOL_TCP, if (it.isSuccess) ConnectConst.RESULT_TRUE else ConnectConst.RESULT_FALSE)
        }
        if (knots.isEmpty()) return
        val connected = Connected(
            CurrentServer(
                server.webAlias,
                0,
                knots,
                server.ping,
                server.ipWeb,
                server.couShort
            ),
            userIp = ""
        )
        uploadTrigger.postValue(connected)
    }

    //log mb 计数回调
    private var lastMbLog: String = ""
    /**
     * Totals are stored only while the tunnel is active, but every count is still forwarded to
     * listeners.
     */
    private val byteCountListener = object : VPN.ByteCountListener {
        override fun onByteCountChange(
            flowIn: Long, flowOut: Long,
            inDiff: Long, outDiff: Long
        ) {
            if (isActive()) {
                lastRxMb = flowIn
                lastTxMb = flowOut
            }
            byteCountList.forEach { item ->
                item.onByteCount(flowIn, flowOut, inDiff, outDiff)
            }
        }
    }

    fun addStatusListener(onStatusChangeListener: OnStatusChangeListener) {
        // The new listener gets the current status at once, before it is added; adding it again
        // calls it again, but the set keeps one entry.
        onStatusChangeListener.onStatusChange(getStatus())
        statusList += onStatusChangeListener
    }

    fun removeStatusListener(onStatusChangeListener: OnStatusChangeListener) {
        statusList -= onStatusChangeListener
    }

    fun addByteCountList(onByteCountListener: OnByteCountListener) {
        byteCountList += onByteCountListener

    }

    fun removeByteCountList(onByteCountListener: OnByteCountListener) {
        byteCountList -= onByteCountListener
    }


    /**
     * Runs once, when mInstance is first read, so the hooks exist before any connect.
     */
    init {
        VpnListener.addStateListener(stateListener)
        VpnListener.addByteCountListener(byteCountListener)
        VpnManager.uploadConnectInfoMethod = (object :
            VpnManager.UploadConnectInfoMethod {
            override suspend fun upload(info: List<VPN.ConnectionInfo>) {
                formatConnectInfo(info)
            }
        })
        // A time or flow limit posts a result no matter what showResult holds and logs the cancel
        // with source 3.
        VpnListener.addEventListener { event ->
            if (event is VPN.Event.MaxTime || event is VPN.Event.MaxFlow) {
                resultTrigger.postValue(null)
                CloudLogger.log("VPNconnect_cancel", "disentrance", "3")
            }
        }
    }

    interface OnStatusChangeListener {
        /**
         * 状态变化
         */
        fun onStatusChange(connectStatus: ConnectStatus)
    }

    interface OnByteCountListener {
        /**
         * 上传下载流量统计
         *
         * @param inByte    总下载流量，字节
         * @param outByte   总上传流量，字节
         * @param diffInByte      新增下载流量，字节
         * @param diffOutByte     新增上传流量，字节
         */
        fun onByteCount(inByte: Long, outByte: Long, diffInByte: Long, diffOutByte: Long)
    }

    companion object {
        private const val TAG = "ProxyManager"


        /**
         * Kotlin's default lazy builds a single instance on first access, even across threads.
         */
        val mInstance by lazy { ProxyManager() }

        var connectPlan: List<Connect> = ConnectConst.DEFAULT_CONNECT_PLAN
        var lastServer: Servers? = null
        var lastRxMb = 0L
        var lastTxMb = 0L
        val resultTrigger = MutableLiveData<Any?>()
        val uploadTrigger = MutableLiveData<Connected>()

        fun setLinkTimeMax(max: Long) {
            // The limit is given in minutes, for example 30 becomes 1,800,000 milliseconds.
            VpnManager.maxConnectTimeMillis = max.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
        }

        fun setLinkMbMax(max: Long) {
            // The limit is given in megabytes, for example 100 becomes 104,857,600 bytes.
            VpnManager.maxConnectFlowByte = max * 1024 * 1024
        }

        fun setUpCert(cert: String) {
            OpenVpnProfile.setCert(cert)
            OpenVpnProfile.profile?.mCheckRemoteCN = false
        }

        fun setUpBlockList() {
            // The fixed package set plus this app's own package is sent to the core as its
            // black-apps list.
            VpnManager.setBlackApps(
                expandApp,
                setOf(
                    "com.google.android.gms",
                    "com.google.android.gsf",
                    "com.android.vending",
                    expandApp.packageName
                )
            )
        }

        fun clearBlockList() {
            // An empty set removes every app from that list.
            VpnManager.setBlackApps(expandApp, setOf())
        }

        fun init(mainClass: Class<*>, icon: Int) {
            // Both values go into the core's shared settings, not into this instance.
            VpnManager.vpnClass = mainClass
            DefaultNotificationFactory.notificationIcon = icon
        }
    }
}
