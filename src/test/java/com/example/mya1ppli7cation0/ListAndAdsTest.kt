package com.example.mya1ppli7cation0

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.NodeActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.mya1ppli7cation0.dialog.TipsDialog
import com.example.mya1ppli7cation0.viewModel.MainViewModel
import com.example.ownad.OwnAdManager
import com.example.ownad.OwnPaidListener
import com.example.same.bean.ConfigAd
import com.example.same.bean.InnerAd
import com.example.same.bean.Jiazhi
import com.example.same.bean.Servers
import com.example.same.expand.expandShared
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The server list, then the rules that the ads rest on. */
@RunWith(AppRunner::class)
@Config(
    qualifiers = "w360dp-h760dp", // a phone's screen: every row of the list fits
)
class ListAndAdsTest {
    @Before fun setUp() = startUp()

    @After fun tearDown() {
        Host.disconnect() // the next test starts disconnected
        Host.tearDown()
    }

    @Test
    fun serverListGroupsExpandsAndATappedServerConnects() {
        Host.openMain()
        Host.waitUntil(what = "API list pinged") { apiListPinged() }
        tap((Host.top as MainActivity).binding.layoutNode)
        val list = (Host.top as NodeActivity).binding.recyclerView
        // Collapsed, the list holds one row per group.
        Host.waitUntil(what = "groups") { list.childCount == 3 }
        assertTrue(listOf("United States", "Europe", "Asia").zip(list.rows()).all { (group, row) -> group in row.texts() })
        list.row("Europe").findViewById<View>(R.id.layout_root).performClick()
        Host.waitUntil(what = "Europe expanded") { list.rowOrNull("Germany - Loopback 3") != null }
        // Three groups plus Europe's two servers make five items. The servers sit at 2 and 3,
        // between Europe and Asia.
        assertEquals(5, list.adapter!!.itemCount)
        assertTrue("United Kingdom - Loopback 2" in list.rows()[2].texts())
        assertTrue("Germany - Loopback 3" in list.rows()[3].texts())

        // On a server row layout_node connects; on a group row layout_root toggles the group.
        list.rows()[3].findViewById<View>(R.id.layout_node).performClick()
        Host.waitUntil(what = "connected") { ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTED }
        assertEquals("127.0.0.3", ProxyManager.lastServer?.ipWeb)
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        assertEquals("Germany - Loopback 3", (Host.top as ResultActivity).binding.tvServer.text.toString())
    }

    @Test
    fun whileConnectedTheListAsksBeforeSwitchingServer() {
        Host.openMain()
        Host.waitUntil(what = "API list pinged") { apiListPinged() }
        tap((Host.top as MainActivity).binding.lottieView)
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        val first = ProxyManager.lastServer!!.ipWeb
        Host.top!!.findViewById<View>(R.id.btn_back).performClick()
        // Lets the main screen resume before its next tap.
        Host.pump()
        tap((Host.top as MainActivity).binding.layoutNode)
        val list = (Host.top as NodeActivity).binding.recyclerView
        Host.waitUntil(what = "groups") { list.childCount == 3 }
        list.row("Asia").findViewById<View>(R.id.layout_root).performClick()
        Host.waitUntil(what = "Asia expanded") { list.rowOrNull("Japan - Loopback 4") != null }
        list.row("Japan - Loopback 4").findViewById<View>(R.id.layout_node).performClick()
        Host.pump()
        val ask = ShadowDialog.getLatestDialog() as TipsDialog
        assertTrue(ask.isShowing)
        // The switch waits for the dialog's answer.
        assertEquals(first, ProxyManager.lastServer?.ipWeb) // nothing changes before the answer
        ask.findViewById<View>(R.id.btn_ok)!!.performClick()
        Host.waitUntil(what = "switched") {
            ProxyManager.lastServer?.ipWeb == "127.0.0.4" && ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTED
        }
    }

    @Test
    fun aPlaceFallsBackAlongItsChainAndAdsGoOutByPercentOwnPlaceFirst() {
        val manager = OwnAdManager()
        // int-setting carries 3 where every other ad carries 1. home's blank code fails to load,
        // so its banner is tried next.
        manager.receive(listOf(
            place("home", InnerAd("", "nav", 0, 1), InnerAd(BAN, "ban", 0, 1)),
            place("start", InnerAd("int-start", "int", 0, 1)),
            place("extraVpsBack", InnerAd("int-vps", "int", 0, 1)),
            place("extraSettingBack", InnerAd("int-setting", "int", 0, 3)),
        ))
        Host.waitUntil(what = "all places loaded") {
            // Asking with true also refills a place, so polling keeps loading until every place
            // holds an ad.
            listOf("home", "start", "extraVpsBack", "extraSettingBack").all { manager.advPlaceReady(it, true) }
        }
        assertNull("report takes natives only", manager.obtainOwnAd("report"))
        // home: the blank native failed, the banner after it loaded
        assertEquals("ban", manager.obtainOwnAd("home")!!.innerAd.adFormat)
        // the highest percentAdv wins across places; on a tie the asked place's own ad goes first
        assertEquals("int-setting", manager.obtainOwnAd("start")!!.innerAd.adCode)
        // int-setting was taken by the call before. The rest tie at 1, and extraVpsBack's own ad
        // goes first.
        assertEquals("int-vps", manager.obtainOwnAd("extraVpsBack")!!.innerAd.adCode)
        assertEquals("int-start", manager.obtainOwnAd("start")!!.innerAd.adCode)
    }

    @Test
    fun aPlaceSwitchedOffShowsTheAdItHoldsThenLoadsNoMore() {
        val manager = OwnAdManager()
        val ad = InnerAd("int-start", "int", 0, 1)
        manager.receive(listOf(place("start", ad)))
        Host.waitUntil(what = "loaded") { manager.advPlaceReady("start", true) }
        // A config refresh switches the place off: the ad it holds is still shown, then no new ad is made.
        manager.receive(listOf(ConfigAd(true, "start", listOf(ad), false)))
        assertNotNull(manager.obtainOwnAd("start"))
        // Once the held ad is taken, nothing is loaded in its place.
        assertFalse(manager.loadsAgain("start"))
        assertFalse(manager.advPlaceEnable("start"))
    }

    @Test
    fun nativeAdClicksAreCappedPerDay() {
        // The host's part: on a device DateUtils.isToday and the app read one clock; here the framework reads the fake one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Three clicks a day at most.
        expandShared.edit().putInt("KEY_CLICK_MAX_TIMES", 3).commit() // the config's nav_max
        val manager = OwnAdManager()
        manager.receive(listOf(place("home", InnerAd(NAV, "nav", 0, 1))))
        Host.waitUntil(what = "native loaded") { manager.advPlaceReady("home", true) }
        val box = FrameLayout(Host.app)
        manager.obtainOwnAd("home")!!.showView(box)
        // Three clicks reach the cap of 3.
        repeat(3) { box.getChildAt(0).performClick() }
        assertFalse("no native loads past the cap", manager.loadsAgain("home"))
        // a new day
        expandShared.edit().putLong("KEY_LAST_CLICK_NAV", System.currentTimeMillis() - 86_400_000L).commit()
        assertTrue(manager.loadsAgain("home"))
    }

    @Test
    fun paidValuesAreReportedOnlyWhileConnectedAndWithoutAdRequestBlocking() {
        val seen = mutableListOf<Jiazhi>()
        val observer = Observer<Jiazhi> { seen += it }
        OwnPaidListener.onPaidToggle.observeForever(observer)
        // LiveData hands a new observer its latest value at once.
        seen.clear() // the value from before
        val state = MainViewModel() // feeds the connection state to the listener, as on the main screen
        fun paid(format: String) {
            OwnPaidListener(InnerAd("code", format, 0, 1)).onPaidEvent(AdValue("USD", 1, 5L))
            Host.pump()
        }
        ProxyManager.lastServer = Servers(ipWeb = "10.0.0.7")
        state.onStatusChange(ConnectStatus.DISCONNECTED)
        paid("int")
        assertEquals(0, seen.size)
        state.onStatusChange(ConnectStatus.CONNECTED)
        // While set, nothing is reported, even when connected.
        OwnPaidListener.adRequestTrue = true
        paid("int")
        assertEquals(0, seen.size)
        OwnPaidListener.adRequestTrue = false
        // A "start" ad is reported with the format "open", and with the IP of
        // ProxyManager.lastServer.
        paid("start")
        assertEquals("10.0.0.7", seen.single().ip)
        assertEquals("open", seen.single().ad_format)
        assertEquals(5L, seen.single().values)
        // Puts the listener back to disconnected so later tests don't inherit a connection.
        state.onStatusChange(ConnectStatus.DISCONNECTED)
        OwnPaidListener.onPaidToggle.removeObserver(observer)
    }

    /** The list from the API has been pinged too (a later ping round rebuilds the list, collapsing its groups). */
    private fun apiListPinged(): Boolean {
        val logs = ShadowLog.getLogs().map { it.tag to it.msg }
        // Only a PingManager "end" logged after the API list's success counts. An earlier round's
        // end left the API servers unpinged.
        val api = logs.indexOf("VpsListManager" to "getApiVpsList success")
        return api >= 0 && ("PingManager" to "end") in logs.drop(api)
    }

    /** Asking whether a place is ready refills it; the stand-in SDK answers on the next turn of the main looper. */
    private fun OwnAdManager.loadsAgain(place: String): Boolean {
        // The first call starts the refill. After the pump, the second call tells whether it
        // arrived.
        advPlaceReady(place, true)
        Host.pump()
        return advPlaceReady(place, true)
    }

    /**
     * The last flag true switches the place on.
     */
    private fun place(name: String, vararg ads: InnerAd) = ConfigAd(true, name, ads.toList(), true)

    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun RecyclerView.rowOrNull(text: String): View? = rows().firstOrNull { text in it.texts() }

    private fun RecyclerView.row(text: String): View = rowOrNull(text)!!

    /**
     * Collects every TextView's text under the view, depth first, so a row matches whichever child
     * holds the name.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private companion object {
        const val NAV = "ca-app-pub-3940256099942544/2247696110"
        const val BAN = "ca-app-pub-3940256099942544/6300978111"
    }
}

/** The ads at their places, in a JVM of its own: no ad loaded in an earlier connection is left in the places. */
@RunWith(AppRunner::class)
class AdsAtPlacesTest {
    @Before fun setUp() = startUp()
    @After fun tearDown() = Host.tearDown()

    @Test
    fun adsShowAtHomeFinishAndReportAndPaidValuesAreReportedWhileConnected() {
        Host.openMain()
        val home = (Host.top as MainActivity).findViewById<ViewGroup>(R.id.layout_small)
        Host.waitUntil(what = "native ad at home") { home.childCount > 0 }
        assertTrue(home.getChildAt(0) is NativeAdView)

        tap((Host.top as MainActivity).binding.lottieView)
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        // The finish interstitial was shown on the way: its paid value goes to the API with the server's IP.
        val server = ProxyManager.lastServer!!.ipWeb
        // Host.backend collects what the app posts, here the paid values.
        Host.waitUntil(what = "paid value") { Host.backend.jiazhi.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val value = (Host.backend.jiazhi.single()["values_list"] as List<Map<String, Any?>>).single()
        assertEquals(server, value["ip"])
        assertEquals("int", value["ad_format"])
        val report = (Host.top as ResultActivity).findViewById<ViewGroup>(R.id.layout_small)
        Host.waitUntil(what = "native ad at report") { report.childCount > 0 }
        assertTrue(report.getChildAt(0) is NativeAdView)
    }
}

private fun startUp() {
    Host.setUp()
    Host.bindServices()
    // The guide is switched off: with it on, guarded taps are redirected to the connect button.
    expandShared.edit().putBoolean("KEY_AGREE", true).putBoolean("KEY_SHOW_GUIDE", false).commit()
}


/** A tap on a button of the main screen, which ignores taps within a second of the one before. */
private fun tap(view: View) {
    Host.forgetLastTap() // as if the user waited that second
    view.performClick()
    Host.pump()
}
