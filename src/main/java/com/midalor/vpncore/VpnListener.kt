/*
 * Central hub that holds the current VPN state and traffic figures and passes them to registered
 * listeners. VPN code inside the module reports through stateChange, byteCountChange and
 * sendVpnEvent. Outside callers either observe vpnStateFlow or register listener objects. State
 * changes reach listeners on the main thread through the shared main handler, events reach them on
 * the main thread either inline or posted, and byte counts reach them on whichever thread reported
 * them. Connection records are gathered separately in a locked list that consumeConnectInfoList
 * drains.
 */
package com.midalor.vpncore

import android.os.Looper
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.base.VpnType
import com.midalor.vpncore.common.VpnLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object VpnListener {
    const val TAG = "VpnListener"

    /**
     * Starts as NOT_CONNECTED, and only stateChange writes it.
     */
    private val mVpnState = MutableStateFlow(VPN.VPNState.NOT_CONNECTED)

    val vpnStateFlow: StateFlow<VPN.VPNState> = mVpnState.asStateFlow()
    /**
     * Return the vpn state
     * */
    val curVpnState: VPN.VPNState
        get() = vpnStateFlow.value

    // Copy-on-write lists: a listener may leave inside its callback, and any thread may add or
    // remove one while another delivers.
    private val stateListeners = CopyOnWriteArrayList<VPN.VPNStateListener>()

    /**
     * Plain list, so each access (add, reset, consume) takes a lock on the list itself.
     */
    private val connectInfoList = mutableListOf<VPN.ConnectionInfo>()

    private val byteCountListeners = CopyOnWriteArrayList<VPN.ByteCountListener>()
    private val eventListeners = CopyOnWriteArrayList<VPN.EventListener>()

    /**
     * These hold the last values passed to byteCountChange, so a new byte-count listener gets them
     * at once. All four stay 0 until the first report.
     */
    var curFlowIn: Long = 0L
        private set
    var curFlowOut: Long = 0L
        private set
    var curSpeedIn: Long = 0L
        private set
    var curSpeedOut: Long = 0L
        private set

    var vpnType: VpnType? = null

    /**
     * Read and reset list info, keeping only entries shorter than one hour
     * */
    internal fun consumeConnectInfoList() = synchronized(connectInfoList) {
        // Copies and clears in one locked step, so an entry added at the same time lands in either
        // this batch or the next. The filter runs on the copy: a duration of 3599999 ms is kept,
        // and 3600000 ms is dropped.
        connectInfoList.toList().also {
            connectInfoList.clear()
        }.filter {
            it.duration < 3600000L
        }
    }

    /**
     * Reset list info
     * */
    internal fun resetConnectInfoList() {
        synchronized(connectInfoList) {
            connectInfoList.clear()
        }
    }

    fun addConnectInfo(info: VPN.ConnectionInfo) {
        synchronized(connectInfoList) {
            connectInfoList.add(info)
        }
    }

    fun addStateListener(stateListener: VPN.VPNStateListener) {
        stateListeners.add(stateListener)
        // Replays the current state at once on the caller's thread, so the listener does not wait
        // for the next change.
        stateListener.onStateChange(curVpnState)
    }

    fun removeStateListener(stateListener: VPN.VPNStateListener) {
        stateListeners.remove(stateListener)
    }

    fun addByteCountListener(byteCountListener: VPN.ByteCountListener) {
        byteCountListeners.add(byteCountListener)
        // Same replay as for state listeners, using the last stored counts.
        byteCountListener.onByteCountChange(curFlowIn, curFlowOut, curSpeedIn, curSpeedOut)
    }

    fun removeByteCountListener(byteCountListener: VPN.ByteCountListener) {
        byteCountListeners.remove(byteCountListener)
    }

    fun addEventListener(eventListener: VPN.EventListener) {
        // No replay here: an event reaches only the listeners registered when it is delivered.
        eventListeners.add(eventListener)
    }

    fun removeEventListener(eventListener: VPN.EventListener) {
        eventListeners.remove(eventListener)
    }

    private fun notifyStateChange(state: VPN.VPNState) {
        VpnLog.d("VpnListener, state change, state=$state")
        // Posted, so callbacks run later on the main thread. By then curVpnState may already hold
        // a newer value than the one passed.
        getMainHandler().post {
            for (listener in stateListeners) {
                listener.onStateChange(state)
            }
        }
    }

    private fun notifyByteCountChange(flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long) {
        VpnLog.d("VpnListener, byte count change, in=${flowIn}, out=${flowOut}, speedIn=${speedIn}, speedOut=${speedOut}")
        // Runs on the reporting thread, with no hand-off to the main thread.
        for (listener in byteCountListeners) {
            listener.onByteCountChange(flowIn, flowOut, speedIn, speedOut)
        }
    }

    internal fun stateChange(state: VPN.VPNState) {
        // Compared before the write, so setting an equal state notifies nobody; for example,
        // repeating NOT_CONNECTED at startup gives no callback.
        val stateChange = (curVpnState != state)
        mVpnState.value = state
        if (stateChange) {
            notifyStateChange(state)
        }
    }

    internal fun byteCountChange(flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long) {
        curFlowIn = flowIn
        curFlowOut = flowOut
        curSpeedIn = speedIn
        curSpeedOut = speedOut
        notifyByteCountChange(flowIn, flowOut, speedIn, speedOut)
    }

    internal fun sendVpnEvent(event: VPN.Event) {
        // myLooper() is null on a thread without a looper, which fails the check and takes the
        // posting branch. On the main thread, listeners run inline before this returns.
        if (Looper.myLooper()?.thread == Looper.getMainLooper().thread) {
            VpnLog.d("VpnListener, send event, event = $event")
            for (listener in eventListeners) {
                listener.onReceiveEvent(event)
            }
        } else {
            getMainHandler().post {
                VpnLog.d("VpnListener, send event, event = $event")
                for (listener in eventListeners) {
                    listener.onReceiveEvent(event)
                }
            }
        }
    }

}
