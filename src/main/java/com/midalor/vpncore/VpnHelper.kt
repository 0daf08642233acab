/*
 * Drives the VPN service for callers, with every connect, auto-connect and disconnect run under
 * one mutex so they never overlap. Before connecting, VPN consent is checked and, if needed,
 * requested through an awaited activity result or a fire-and-forget consent screen. The actual
 * work is delegated to the bound VpnStatusService binder, whose jobs are joined.
 */
package com.midalor.vpncore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import com.midalor.vpncore.VpnStatusService.VpnBinder
import com.midalor.vpncore.base.VpnInstance
import com.midalor.vpncore.base.VpnType
import com.midalor.vpncore.bean.ConnectTask
import com.midalor.vpncore.bean.Connection
import com.midalor.vpncore.common.VpnLog
import com.midalor.vpncore.permission.ActivityResultHandler
import com.midalor.vpncore.util.ServiceBindHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * vpn helper
 *
 * connect or disconnect vpn,will request VPN permission if needed
 *
 * use [unbindVpn] when vpn not useful
 *
 * invoke [disconnect] will return after vpn is closed or after a 10 second timeout
 *
 */
internal class VpnHelper(private val context: Context) : VpnInstance {

    /**
     * Held for the whole call, including the consent dialog and job joins, so a second call
     * suspends until the first finishes.
     */
    private val vpnLock = Mutex()

    /**
     * On connection the binder is cast to VpnBinder and the service is moved to the foreground
     * before the binder is returned.
     */
    private val bindHolder = ServiceBindHolder<VpnBinder>(context, {
        (it as VpnBinder).also {
            VpnStatusService.startForeground(context)
        }
    })

    /**
     * Throws a NullPointerException if read while no binder is held.
     */
    private val bind: VpnBinder
        get() = bindHolder.binder!!

    override suspend fun bindVpn() {
        VpnLog.d("Core VpnHelper: bindVpn")
        bindHolder.bind(VpnStatusService.getStartIntent(context))
    }

    override suspend fun unbindVpn() {
        VpnLog.d("Core VpnHelper: unbindVpn")
        bindHolder.unBind()
    }

    override val isBind: Boolean get() = bindHolder.isBind()

    override suspend fun autoConnect(owner: ActivityResultRegistryOwner, tasks: List<ConnectTask>) =
        vpnLock.withLock {
            if (!checkAndRequestPermission(context, owner.activityResultRegistry)) {
                // request vpn permission fail
                return@withLock
            }
            // Auto-connect only starts from idle; in any other state the call returns without
            // doing anything.
            if (vpnState.isIdle) {
                checkBind()
                return@withLock bind.autoConnect(tasks).join()
            }
        }


    /**
     * Returns false when binding had to be started and true when already bound; the callers here
     * ignore the result.
     */
    override suspend fun checkBind(): Boolean {
        if (!isBind) {
            bindVpn()
            return false
        }
        return true
    }

    override suspend fun connect(
        owner: ActivityResultRegistryOwner,
        type: VpnType,
        connections: List<Connection>,
    ): Unit = vpnLock.withLock {
        if (!checkAndRequestPermission(context, owner.activityResultRegistry)) {
            // request vpn permission fail
            return@withLock
        }
        connectImpl(type, connections)?.join()
    }

    private suspend fun checkAndRequestPermission(
        context: Context,
        activityResultRegistry: ActivityResultRegistry?,
    ): Boolean {
        // prepare returns null when consent is already granted, so no dialog is needed.
        val intent = VpnService.prepare(context) ?: return true
        if (activityResultRegistry == null) {
            VpnLog.d("Core VpnHelper: connectWithCheck, requestPermission with no result")
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } else {
            VpnLog.d("Core VpnHelper: connectWithCheck, requestPermission with result")
            val handler = ActivityResultHandler(activityResultRegistry)
            val result = try {
                handler.request(intent)
            } finally {
                // Runs even if the request throws or is cancelled, so the handler is always
                // released.
                handler.destroy()
            }
            val allow = result.resultCode == Activity.RESULT_OK
            VpnLog.d("Core VpnHelper: connectWithCheck, requestPermission result=$allow")
            return allow
        }
        // Reached only on the fire-and-forget path: the consent screen is shown but the caller is
        // told not to connect now.
        return false
    }

    /**
     * Yields the connect job only from idle; null makes connect a no-op in any other state.
     */
    private suspend fun connectImpl(type: VpnType, connections: List<Connection>) = if (vpnState.isIdle) {
        checkBind()
        VpnLog.d("Core VpnHelper: connect")
        bind.connect(type, connections)
    } else null

    override suspend fun disconnect(fromUser: Boolean) {
        vpnLock.withLock {
            if (vpnState.isDisconnecting || vpnState.isIdle) {
                return@withLock
            }
            checkBind()
            val job = bind.disconnect(fromUser)
            job.join()
            VpnLog.d("Core VpnHelper: disconnect")
            // Waits for the first idle state; on a timeout this yields null and disconnect still
            // returns normally.
            withTimeoutOrNull(10_000) {
                VpnListener.vpnStateFlow.first { it.isIdle }
            }
        }
    }
}
