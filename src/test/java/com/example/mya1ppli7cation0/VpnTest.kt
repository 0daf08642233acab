package com.example.mya1ppli7cation0

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ServiceConnection
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.mya1ppli7cation0.dialog.TipsDialog
import com.example.same.bean.Config
import com.example.same.bean.Connect
import com.example.same.bean.Servers
import com.example.same.expand.expandShared
import com.midalor.openvpn.OpenVpn
import com.midalor.vpncore.VpnListener
import com.midalor.vpncore.VpnManager
import com.midalor.vpncore.VpnStatusService
import com.midalor.vpncore.base.VPN
import java.net.ServerSocket
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppRunner::class)
class VpnTest {
    @Before fun setUp() {
        Host.setUp()
        Host.bindServices()
        expandShared.edit().putBoolean("KEY_AGREE", true).commit()
        // The tests of a class share one JVM, unlike processes on a device: an earlier test's
        // sticky ProxyManager.resultTrigger replays into this test's OwnApplication as a start of
        // ResultActivity. Drop it.
        shadowOf(Host.app).clearNextStartedActivities()
    }

    @After fun tearDown() {
        // The VPN core's state is process-wide: end each test disconnected, and not failed, as a
        // new process starts.
        Host.disconnect()
        // Clears a CONNECT_FAIL that a refused connect may have left.
        VpnListener.stateChange(VPN.VPNState.NOT_CONNECTED)
        Host.tearDown()
    }


    private val status get() = ProxyManager.mInstance.getStatus()

    /** Starts the app as the launcher does: FirstActivity hands over to MainActivity. */
    private fun openMain(): MainActivity {
        Host.launch(FirstActivity::class.java)
        // Stops idling as soon as MainActivity is on top.
        repeat(15) { if (Host.top !is MainActivity) Host.idleFor(1000) } // the loading waits KEY_WAIT s at most
        return Host.top as MainActivity
    }

    /** Opens the main screen, connects with its button and comes back from the result page. */
    private fun connectFromMain(): MainActivity {
        val main = openMain()
        // Connecting needs a pinged server to pick.
        Host.waitUntil(what = "servers pinged") { runBlocking { PingManager.getRandomBest() } != null }
        main.binding.lottieView.performClick()
        Host.waitUntil(what = "connected") { status == ConnectStatus.CONNECTED }
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        // Finishing the result page returns straight to main without going through its back
        // handling.
        Host.top!!.finish()
        Host.waitUntil(what = "main screen") { Host.top === main }
        return main
    }

    @Test
    fun theMainButtonAsksBeforeDisconnectingAndThenOpensTheResult() {
        val main = connectFromMain()
        main.binding.lottieView.performClick()
        Host.pump()
        val dialog = ShadowDialog.getLatestDialog() as TipsDialog
        assertTrue(dialog.isShowing)
        // The session stays up while the dialog asks.
        assertEquals(ConnectStatus.CONNECTED, status)
        dialog.findViewById<View>(R.id.btn_ok)!!.performClick()
        Host.waitUntil(what = "disconnected") { status == ConnectStatus.DISCONNECTED }
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
    }

    @Test
    fun theCoreCutsTheSessionPastTheFlowCap() {
        connectFromMain()
        val events = mutableListOf<VPN.Event>()
        val listener = VPN.EventListener { events += it }
        VpnListener.addEventListener(listener)
        // maxConnectFlowByte is process-wide, so it is saved here and restored in finally.
        val cap = VpnManager.maxConnectFlowByte
        try {
            // One byte above the traffic so far, so the next traffic crosses the cap.
            VpnManager.maxConnectFlowByte = VpnListener.curFlowIn + VpnListener.curFlowOut + 1
            Host.waitUntil(what = "cut") { status == ConnectStatus.DISCONNECTED }
            assertTrue(events.any { it is VPN.Event.MaxFlow })
            Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        } finally {
            VpnManager.maxConnectFlowByte = cap
            VpnListener.removeEventListener(listener)
        }
    }

    @Test
    fun theForegroundNotificationFollowsStateAndTraffic() {
        connectFromMain()
        // Robolectric keeps posted notifications per JVM, whichever context posted them.
        val manager = shadowOf(Host.app.getSystemService(NotificationManager::class.java))
        // 1001 is the id of the foreground notification.
        fun text(key: String) = manager.getNotification(1001)?.extras?.getCharSequence(key)?.toString()
        assertEquals("Connected", text(Notification.EXTRA_TITLE))
        val first = text(Notification.EXTRA_TEXT)!!
        assertTrue(first, first.startsWith("↓ ") && "↑ " in first)
        assertTrue(manager.getNotification(1001).flags and Notification.FLAG_ONGOING_EVENT != 0)
        Host.waitUntil(what = "traffic update") { text(Notification.EXTRA_TEXT) != first }
        Host.disconnect()
        Host.waitUntil(what = "not connected") { text(Notification.EXTRA_TEXT) == "Not connected" }
    }

    @Test
    fun aDeadPortFallsThroughAndABadPasswordFails() {
        val main = openMain()
        // Binding then closing a socket yields a free port that nothing listens on.
        val dead = ServerSocket(0).use { it.localPort.toString() }
        val plan = ProxyManager.connectPlan
        try {
            // A plan of two tries in order: the dead port, then 21443.
            ProxyManager.connectPlan = listOf(Connect(listOf(Config(2, dead, 5), Config(2, "21443", 5)), 1))
            val server = Servers(couShort = "US", ipWeb = "127.0.0.1", ovports = "tcp:$dead,tcp:21443",
                ownerName = "midalor", serverPassWord = "peer-secret", webAlias = "Dead port first")
            main.lifecycleScope.launch { ProxyManager.mInstance.connect(main, server, 1) }
            Host.waitUntil(what = "connected") { status == ConnectStatus.CONNECTED }
            val tries = report(server.webAlias) // the dead port failed (1), the next one connected (0)
            assertEquals(listOf(dead, "21443"), tries.map { it["note"] })
            // Numbers in the report come back as Double: 1.0 for the failed try, 0.0 for the one
            // that connected.
            assertEquals(listOf(1.0, 0.0), tries.map { it["stateConnect"] })
            Host.disconnect()
            // Same server and ports, but the peer refuses the wrong password.
            main.lifecycleScope.launch { ProxyManager.mInstance.connect(main, server.copy(serverPassWord = "wrong"), 1) }
            Host.waitUntil(what = "refused") { status == ConnectStatus.FAIL }
        } finally {
            ProxyManager.connectPlan = plan
        }
    }

    @Test
    fun aRestartedStatusServiceStillConnectsAndAnUnbindableEngineFails() {
        val main = connectFromMain() // the first connect binds the status service
        Host.disconnect()
        // The status service's process dies and the system connects it again.
        val name = ComponentName(Host.app, VpnStatusService::class.java)
        // The same connection object is told of the loss, then handed a fresh binder, as the
        // system would after a restart.
        holderConnection().onServiceDisconnected(name)
        holderConnection().onServiceConnected(name, Host.service(VpnStatusService::class.java).onBind(null))
        // The OpenVPN service cannot be bound: the try fails instead of waiting for ever.
        shadowOf(Host.app).declareActionUnbindable("com.midalor.openvpn.START_SERVICE")
        Host.forgetLastTap()
        main.binding.lottieView.performClick()
        Host.waitUntil(what = "failed") { status == ConnectStatus.FAIL }
    }

    /** The status service's connection, held by ProxyManager's VpnHelper for the whole process. */
    private fun holderConnection(): ServiceConnection {
        // The fields are read by name: renaming them in ProxyManager or its helpers breaks this
        // lookup.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
        return ProxyManager.mInstance.field("openUtils").field("bindHolder").field("mServiceConnection") as ServiceConnection
    }

    @Suppress("UNCHECKED_CAST")
    private fun report(alias: String): List<Map<String, Any?>> {
        fun server(it: Map<String, Any?>) = it["currentServer"] as Map<String, Any?>
        // The last report for the alias is the one read, as a server may be reported more than
        // once.
        Host.waitUntil(what = "report of $alias") { Host.backend.connected.any { server(it)["alissServer"] == alias } }
        return server(Host.backend.connected.last { server(it)["alissServer"] == alias })["knotLists"] as List<Map<String, Any?>>
    }

    /** The tries that the core could not hand on yet are kept as JSON, read back once. */
    @Test
    fun connectionInfoSurvivesTheCache() {
        val infos = listOf(
            VPN.ConnectionInfo("127.0.0.1", "21194", OpenVpn.TYPE, true, 5000, false, 1_700_000_000_000),
            VPN.ConnectionInfo("127.0.0.1", "21443", OpenVpn.TYPE, false, 120, true, 1_700_000_005_000),
        )
        VpnManager.cacheConnectInfoList(Host.app, infos)
        assertEquals(infos, VpnManager.popConnectInfoList(Host.app))
        // A pop empties the cache, so a second pop gives null.
        assertNull(VpnManager.popConnectInfoList(Host.app))
        VpnManager.cacheConnectInfoList(Host.app, infos)
        // Caching an empty list replaces the earlier one, and a pop then gives null rather than an
        // empty list.
        VpnManager.cacheConnectInfoList(Host.app, emptyList())
        assertNull(VpnManager.popConnectInfoList(Host.app))
    }

    @Test
    fun vpnListenerRules() {
        val idle = VpnListener.curVpnState // NOT_CONNECTED, or CONNECT_FAIL after a refused connect
        val heard = mutableListOf<VPN.VPNState>()
        val listener = object : VPN.VPNStateListener {
            override fun onStateChange(state: VPN.VPNState) { heard += state }
        }
        val leaving = object : VPN.VPNStateListener { // leaves on its first change; the next one still hears it
            // It removes itself while a change is being dispatched, and the listener added after
            // it must still hear that change.
            override fun onStateChange(state: VPN.VPNState) { if (state != idle) VpnListener.removeStateListener(this) }
        }
        VpnListener.addStateListener(leaving)
        VpnListener.addStateListener(listener)
        try {
            assertEquals(listOf(idle), heard) // the current state, replayed at once
            // Repeating the current state delivers nothing.
            VpnListener.stateChange(idle)
            VpnListener.stateChange(VPN.VPNState.CONNECTING)
            assertEquals(1, heard.size) // a change only, delivered through the main looper
            Host.pump()
            assertEquals(listOf(idle, VPN.VPNState.CONNECTING), heard)
        } finally {
            // Ends on NOT_CONNECTED and pumps so the leaving listener is gone before the listener
            // is removed.
            VpnListener.stateChange(VPN.VPNState.NOT_CONNECTED)
            Host.pump()
            VpnListener.removeStateListener(listener)
        }
        // Connection tries of an hour or more are not reported; a consume empties the list.
        VpnListener.addConnectInfo(VPN.ConnectionInfo("a", "1", OpenVpn.TYPE, true, 3_599_999, true))
        // The limit is exclusive: 3,599,999 ms is kept and 3,600,000 ms is dropped.
        VpnListener.addConnectInfo(VPN.ConnectionInfo("b", "2", OpenVpn.TYPE, true, 3_600_000, true))
        assertEquals(listOf("a"), VpnListener.consumeConnectInfoList().map { it.server })
        assertTrue(VpnListener.consumeConnectInfoList().isEmpty())
    }
}
