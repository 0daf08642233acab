/*
 * Defines the contract a VPN engine fulfils: it is attached to a VpnStatusService, given
 * connections, then connected and disconnected through suspend calls, and it reports through
 * state, byte-count and event listeners. ConnectionInfo records one connection attempt, and its
 * companion turns lists of these records into a JSON array and back.
 */
package com.midalor.vpncore.base

import com.midalor.vpncore.VpnStatusService
import com.midalor.vpncore.bean.Connection
import org.json.JSONArray
import org.json.JSONObject

interface VPN {

    enum class VPNState {
        CONNECTED,
        CONNECTING,
        CONNECT_FAIL,
        DISCONNECTING,
        NOT_CONNECTED;

        /**
         * Active covers only CONNECTING and CONNECTED, so DISCONNECTING counts as neither active
         * nor idle.
         */
        val isActive: Boolean
            get() = this == CONNECTING || this == CONNECTED

        val isConnecting: Boolean
            get() = this == CONNECTING

        val isDisconnecting: Boolean
            get() = this == DISCONNECTING

        val isConnected: Boolean
            get() = this == CONNECTED

        /**
         * Idle groups CONNECT_FAIL with NOT_CONNECTED, so a failed attempt reads the same as never
         * having connected.
         */
        val isIdle: Boolean
            get() = this == NOT_CONNECTED || this == CONNECT_FAIL
    }

    interface VPNStateListener {
        fun onStateChange(state: VPNState)
    }

    interface ByteCountListener {
        fun onByteCountChange(flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long)
    }

    interface Event {
        data class ConnectedToDisconnect(val fromUser: Boolean) : Event

        data class MaxTime(val maxVpnTimeMillis: Long) : Event

        /**
         * Carries the flow limit together with the current inbound and outbound counts.
         */
        data class MaxFlow(val maxVpnFlow: Long, val flowIn: Long, val flowOut: Long) : Event

        object ConnectStart : Event

        object ConnectCancel : Event

        object Connected : Event
    }

    fun interface EventListener {
        fun onReceiveEvent(event: Event)
    }

    val type: VpnType

    suspend fun onAttach(vpnService: VpnStatusService)

    suspend fun onDetach()

    suspend fun connect()

    suspend fun disconnect()

    fun isActive(): Boolean

    fun setConnection(connections: List<Connection>)

    data class ConnectionInfo @JvmOverloads constructor(
        val server: String,
        val port: String,
        val type: VpnType,
        val isUseUdp: Boolean,
        val duration: Long, //连接时长
        val isSuccess: Boolean,
        val timeStamp: Long = System.currentTimeMillis()
    ) {
        companion object {
            fun toJson(connectInfoList: List<ConnectionInfo>): String {
                return JSONArray(connectInfoList.map {
                    JSONObject().apply {
                        put("server", it.server)
                        put("port", it.port)
                        // Writes the lowercased type text, which fromJson passes back into
                        // VpnType; because VpnType lowercases again, the round trip yields an
                        // equal type.
                        put("type", it.type.type)
                        put("isUseUdp", it.isUseUdp)
                        put("duration", it.duration)
                        put("isSuccess", it.isSuccess)
                        put("timeStamp", it.timeStamp)
                    }
                }).toString()
            }

            /**
             * Any parse error, such as malformed text or one entry missing a key, makes the whole
             * result empty instead of returning the entries read so far.
             */
            fun fromJson(json: String): List<ConnectionInfo> = try {
                JSONArray(json).run {
                    ArrayList<ConnectionInfo>(length()).apply {
                        for (i in 0 until length()) {
                            getJSONObject(i).let {
                                val server = it.getString("server")
                                val port = it.getString("port")
                                val type = VpnType(it.getString("type"))
                                val isUseUdp = it.getBoolean("isUseUdp")
                                val duration = it.getLong("duration")
                                val isSuccess = it.getBoolean("isSuccess")
                                val timeStamp = it.getLong("timeStamp")
                                add(ConnectionInfo(server, port, type, isUseUdp, duration, isSuccess, timeStamp))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
