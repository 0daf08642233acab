package com.midalor.vpncore

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.midalor.vpncore.base.VPN
import com.midalor.vpncore.base.VPN.VPNState
import com.midalor.vpncore.base.VpnType
import com.midalor.vpncore.bean.ConnectTask
import com.midalor.vpncore.bean.Connection
import com.midalor.vpncore.common.VpnLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs the connects and disconnects of the VPN implementations and publishes the outward state
 * through VpnListener. Everything except onStateChange/onByteCountChange runs on the main thread,
 * in the service's own scope.
 */
class VpnStatusService : Service() {

    /**
     * MainScope runs on the main thread, so the plain fields below need no lock; onDestroy cancels
     * it.
     */
    private val scope = MainScope()
    private val binder = VpnBinder()
    /**
     * Lets only one disconnect run at a time, so the same VPN is never released twice at once.
     */
    private val disconnectLock = Mutex()

    /** The attached VPN, from the first try of a connect until its release. */
    private var vpn: VPN? = null

    /** States reported by the attached VPN since its connect() was called; null while none. */
    @Volatile
    private var vpnStates: Channel<VPNState>? = null

    private var connectJob: Job? = null
    private var sessionJob: Job? = null
    /**
     * Set once the flow event is sent, so a session sends it and disconnects only once.
     */
    private var flowExceeded = false
    /**
     * Notifications are posted only after startForeground has run.
     */
    private var isForeground = false

    inner class VpnBinder : Binder() {
        fun autoConnect(tasks: List<ConnectTask>): Job = startConnect(tasks)

        fun connect(type: VpnType, connections: List<Connection>): Job =
            startConnect(listOf(ConnectTask(type, connections)))

        /**
         * The returned Job completes once the state has been set to NOT_CONNECTED.
         */
        fun disconnect(fromUser: Boolean): Job = scope.launch { disconnectImpl(fromUser) }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, createNotification())
        isForeground = true
        // The system doesn't restart the service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Called by the VPN implementation, from any thread.
     */
    fun onStateChange(state: VPN.VPNState) {
        VpnLog.d("Core VpnStatusService, vpn state=$state")
        // Dropped when no channel is open; the unlimited channel never refuses for lack of room.
        vpnStates?.trySend(state)
    }

    /**
     * Called by the VPN implementation, from any thread; diffIn/diffOut are the bytes since the
     * last report, shown as speeds.
     */
    fun onByteCountChange(flowIn: Long, flowOut: Long, diffIn: Long, diffOut: Long) {
        VpnListener.byteCountChange(flowIn, flowOut, diffIn, diffOut)
        // Moves onto the main thread, where vpn, sessionJob and flowExceeded are read.
        scope.launch {
            updateNotification()
            checkMaxFlow(flowIn, flowOut)
        }
    }

    /**
     * Tries the connections of the tasks in order until one connects. The outward state stays
     * CONNECTING for the whole attempt; only the last failure is shown, as CONNECT_FAIL.
     */
    private fun startConnect(tasks: List<ConnectTask>): Job = scope.launch {
        VpnLog.d("Core VpnStatusService, connect, tasks=$tasks")
        // Resets the shown counters and speeds for the new attempt.
        VpnListener.byteCountChange(0, 0, 0, 0)
        setState(VPNState.CONNECTING)
        VpnListener.sendVpnEvent(VPN.Event.ConnectStart)
        var connected = false
        try {
            // any stops at the first connection that succeeds; a cancel from disconnect ends the
            // loop.
            connected = tasks.any { task -> task.connections.any { tryConnect(task.type, it) } }
        } finally {
            // Also runs when the attempt is cancelled or throws, so the tries made so far are
            // still handed on.
            uploadConnectInfo()
        }
        if (connected) {
            setState(VPNState.CONNECTED)
            VpnListener.sendVpnEvent(VPN.Event.Connected)
            // tryConnect leaves vpn and vpnStates set only on success, so both are non-null here.
            startSession(vpn!!, vpnStates!!)
        } else {
            setState(VPNState.CONNECT_FAIL)
        }
    }.also { connectJob = it }

    private suspend fun tryConnect(type: VpnType, connection: Connection): Boolean {
        VpnLog.d("Core VpnStatusService, try $type ${connection.server}:${connection.port}, udp=${connection.isUseUdp}")
        val startTime = SystemClock.elapsedRealtime()
        var success = false
        try {
            // timeout is in seconds and a timeout counts as failure; a value of 0 or less fails at
            // once.
            success = withTimeoutOrNull(connection.timeout * 1000L) {
                val vpn = VpnManager.getVpnService(type)
                // Stored before onAttach, so the release after a failure still finds and detaches
                // this VPN.
                this@VpnStatusService.vpn = vpn
                VpnListener.vpnType = type
                vpn.onAttach(this@VpnStatusService)
                vpn.setConnection(listOf(connection))
                // States replayed while attaching are left out: only those after connect() count.
                val states = Channel<VPNState>(Channel.UNLIMITED).also { vpnStates = it }
                // A disconnect that came while attaching must not start the engine.
                ensureActive()
                vpn.connect()
                awaitResult(states)
            } ?: false
        } catch (e: CancellationException) {
            // Rethrown so a cancel stops the whole attempt instead of moving on to the next
            // connection.
            throw e
        } catch (e: Exception) {
            VpnLog.e("Core VpnStatusService, connect failed: $e")
        } finally {
            // Recorded for every try: successful, failed, timed out or cancelled.
            VpnListener.addConnectInfo(
                VPN.ConnectionInfo(
                    connection.server,
                    connection.port,
                    type,
                    connection.isUseUdp,
                    SystemClock.elapsedRealtime() - startTime,
                    success
                )
            )
            if (!success) {
                // NonCancellable lets release wait for the VPN to stop even when the attempt was
                // cancelled.
                withContext(NonCancellable) { release() }
            }
        }
        VpnLog.d("Core VpnStatusService, try $type ${connection.server}:${connection.port}, success=$success")
        return success
    }

    private suspend fun awaitResult(states: ReceiveChannel<VPNState>): Boolean {
        // A NOT_CONNECTED before any CONNECTING is a late report of an earlier session, not this
        // connection's failure.
        var started = false
        // Waits for a deciding state; the timeout in tryConnect bounds the wait.
        for (state in states) {
            when (state) {
                VPNState.CONNECTED -> return true
                VPNState.CONNECT_FAIL -> return false
                VPNState.CONNECTING -> started = true
                VPNState.NOT_CONNECTED -> if (started) return false
                VPNState.DISCONNECTING -> {}
            }
        }
        // Reached only if the channel is closed.
        return false
    }

    /**
     * Watches the connected VPN until it drops or passes the time limit.
     */
    private fun startSession(vpn: VPN, states: ReceiveChannel<VPNState>) {
        flowExceeded = false
        sessionJob = scope.launch {
            val maxTime = VpnManager.maxConnectTimeMillis
            // A limit of 0 or less means no time limit; dropped is true when an idle state came
            // before the limit.
            val dropped = withTimeoutOrNull(if (maxTime > 0) maxTime else Long.MAX_VALUE) { states.awaitIdle() } != null
            if (!dropped) {
                VpnListener.sendVpnEvent(VPN.Event.MaxTime(maxTime))
            }
            // Launched apart, as disconnectImpl cancels and joins this session.
            scope.launch { disconnectImpl(false, vpn) }
        }
    }

    /** Returns once the VPN reports an idle state (or its channel closes). */
    private suspend fun ReceiveChannel<VPNState>.awaitIdle() {
        for (state in this) {
            if (state.isIdle) break
        }
    }

    private fun checkMaxFlow(flowIn: Long, flowOut: Long) {
        val maxFlow = VpnManager.maxConnectFlowByte
        val vpn = vpn ?: return
        // An active sessionJob means a connection is up, so counts during an attempt never trip
        // the limit. In and out are added: 600 + 500 bytes passes a 1000-byte limit.
        if (maxFlow > 0 && !flowExceeded && sessionJob?.isActive == true && flowIn + flowOut > maxFlow) {
            flowExceeded = true
            VpnListener.sendVpnEvent(VPN.Event.MaxFlow(maxFlow, flowIn, flowOut))
            // Carries the VPN, so the disconnect is skipped if another session has replaced it by
            // then.
            scope.launch { disconnectImpl(false, vpn) }
        }
    }

    /**
     * Cancels a running attempt, or ends the connected session; always ends in NOT_CONNECTED.
     * With [sessionVpn], only that session is ended.
     */
    private suspend fun disconnectImpl(fromUser: Boolean, sessionVpn: VPN? = null) = disconnectLock.withLock {
        // A session end queued for a VPN already released or replaced does nothing.
        if (sessionVpn != null && sessionVpn !== vpn) return@withLock
        val attempt = connectJob
        if (attempt != null && attempt.isActive) {
            VpnLog.d("Core VpnStatusService, cancel connect")
            // The attempt releases its own VPN in tryConnect's finally, so no release happens
            // here.
            attempt.cancelAndJoin()
            VpnListener.sendVpnEvent(VPN.Event.ConnectCancel)
        } else {
            // Stops the session watch first, as release reads the same state channel.
            sessionJob?.cancelAndJoin()
            sessionJob = null
            if (vpn != null) {
                VpnLog.d("Core VpnStatusService, disconnect, fromUser=$fromUser")
                // Read before DISCONNECTING replaces the outward state.
                val wasConnected = VpnListener.curVpnState == VPNState.CONNECTED
                setState(VPNState.DISCONNECTING)
                release()
                if (wasConnected) {
                    VpnListener.sendVpnEvent(VPN.Event.ConnectedToDisconnect(fromUser))
                }
            }
        }
        // Set even when nothing was attached, so every disconnect ends in NOT_CONNECTED.
        setState(VPNState.NOT_CONNECTED)
    }

    /**
     * Disconnects the attached VPN, waits a while for it to report the end, and detaches it.
     */
    private suspend fun release() {
        val vpn = vpn ?: return
        val states = vpnStates
        // An inactive VPN is detached without a disconnect call or any wait.
        if (vpn.isActive()) {
            vpn.disconnect()
            if (states != null) {
                // Waits at most STOP_TIMEOUT_MILLIS; detaching goes on either way.
                withTimeoutOrNull(STOP_TIMEOUT_MILLIS) { states.awaitIdle() }
            }
        }
        // Cleared before onDetach, so states reported from here on are dropped.
        vpnStates = null
        vpn.onDetach()
        this.vpn = null
        VpnListener.vpnType = null
    }

    /**
     * Hands the tries of this attempt, after any cached earlier, to the upload method, or caches
     * them until one is set.
     */
    private fun uploadConnectInfo() {
        // Cached entries come first, then those of this attempt.
        val list = (VpnManager.popConnectInfoList(this) ?: emptyList()) + VpnListener.consumeConnectInfoList()
        val method = VpnManager.uploadConnectInfoMethod
        if (method == null) {
            // Cached and new entries are cached together until an upload method is set.
            VpnManager.cacheConnectInfoList(this, list)
        } else if (list.isNotEmpty()) {
            // Uploaded in its own coroutine, so the connect result isn't held up by it.
            scope.launch { method.upload(list) }
        }
    }

    private fun setState(state: VPNState) {
        VpnListener.stateChange(state)
        updateNotification()
    }

    private fun createNotification() = VpnManager.notificationFactory.create(
        this,
        VpnListener.curVpnState,
        VpnListener.curFlowIn,
        VpnListener.curFlowOut,
        VpnListener.curSpeedIn,
        VpnListener.curSpeedOut
    )

    private fun updateNotification() {
        if (!isForeground) return
        // Posting under the foreground id replaces the status notification in place.
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, createNotification())
    }

    companion object {
        private const val NOTIFICATION_ID = 1001
        private const val STOP_TIMEOUT_MILLIS = 5_000L

        fun getStartIntent(context: Context): Intent = Intent(context, VpnStatusService::class.java)

        /**
         * Starts the service, which then runs in the foreground with the status notification.
         */
        fun startForeground(context: Context) {
            // The service must then call startForeground soon; onStartCommand does so.
            ContextCompat.startForegroundService(context, getStartIntent(context))
        }
    }
}
