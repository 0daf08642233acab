/*
 * Runs the app under Robolectric with two shadows that capture what would go to
 * FirebaseAnalytics.logEvent and Adjust.onCreate. With them it checks a return from the
 * background, what happens to a connect still in progress when the app is backgrounded, the
 * startup events, and how event parameters are paired. Every test starts from setUp, which
 * prepares the host, binds services, stores the agreement flag and opens the main screen, in that
 * order. The recording lists live in companion objects and are never cleared here, so tests find
 * entries by name, not by position.
 */
package com.example.mya1ppli7cation0

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.same.expand.expandShared
import com.example.same.utils.CloudLogger
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.junit.runners.model.FrameworkMethod
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** Hot start, and analytics and attribution. */
@RunWith(LifecycleTest.Runner::class)
@Config(
    shadows = [LifecycleTest.Analytics::class, LifecycleTest.Attribution::class],
    instrumentedPackages = ["com.google.firebase.analytics"],
)
class LifecycleTest {
    /** Instruments Adjust alone: the constructors of the rest of its package fail verification once instrumented. */
    class Runner(testClass: Class<*>) : AppRunner(testClass) {
        /**
         * Keeps everything the parent runner configures and adds one class, so the Attribution
         * shadow below can take over Adjust's static onCreate.
         */
        override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedClass(Adjust::class.java.name).build()
    }

    /** Records what reaches FirebaseAnalytics and Adjust, whose services are not reachable here. */
    @Implements(FirebaseAnalytics::class)
    class Analytics {
        /**
         * Each call appends one name and params pair, keeping params as passed, null included.
         */
        @Implementation fun logEvent(name: String, params: Bundle?) { events += name to params }
        /**
         * CopyOnWriteArrayList lets a test iterate with any or first while another thread appends,
         * without a ConcurrentModificationException.
         */
        companion object { val events: MutableList<Pair<String, Bundle?>> = java.util.concurrent.CopyOnWriteArrayList() }
    }

    @Implements(Adjust::class)
    class Attribution {
        companion object {
            val configs = mutableListOf<AdjustConfig>()
            @JvmStatic @Implementation fun onCreate(config: AdjustConfig) { configs += config }
        }
    }

    @Before fun setUp() {
        Host.setUp()
        Host.bindServices()
        // commit() writes synchronously, so the flag is stored before openMain starts the main
        // screen.
        expandShared.edit().putBoolean("KEY_AGREE", true).commit()
        Host.openMain()
    }
    @After fun tearDown() = Host.tearDown()

    /**
     * Connects, leaves the result page back to the same main instance, then goes to the background
     * and returns: FirstActivity must cover the app at once and give way within 60 s to main, not
     * to a reopened result page.
     */
    @Test
    fun backFromTheBackgroundFirstActivityOpensOverTheAppAndReturnsToIt() {
        val main = Host.top as MainActivity
        main.binding.lottieView.performClick()
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        (Host.top as ResultActivity).handleBack()
        Host.waitUntil(what = "back to the main screen") { Host.top === main }
        Host.background()
        Host.foreground()
        assertTrue(Host.top is FirstActivity)
        Host.waitUntil(timeoutMs = 60_000, what = "back to the app") { Host.top !is FirstActivity }
        Host.idleFor(1000) // the result page is not opened again
        assertSame(main, Host.top)
        // Each entry is dereferenced with get(), so this holds only when main is the single screen
        // still listed.
        assertEquals(listOf(main), Host.screens.map { it.get() })
        Host.disconnect() // the next test starts disconnected
    }

    /**
     * The listener records every status, so the test can see the order in which the statuses
     * arrived, not just the final one.
     */
    @Test
    fun aConnectInProgressIsDroppedWhenTheAppLeavesTheForeground() {
        // Synchronized because the listener may be called on a different thread from the one that
        // reads the list.
        val seen = java.util.Collections.synchronizedList(mutableListOf<ConnectStatus>())
        ProxyManager.mInstance.addStatusListener(object : ProxyManager.OnStatusChangeListener {
            override fun onStatusChange(connectStatus: ConnectStatus) { seen += connectStatus }
        })
        Host.peer.stop() // the first connection gets no answer: the try stays in progress
        (Host.top as MainActivity).binding.lottieView.performClick()
        Host.waitUntil(what = "connecting") { ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTING }
        Host.background()
        Host.peer.start() // the next connection would connect
        // Requiring CONNECTED first rules out an early DISCONNECTED: the try must really connect
        // after the peer restarts, and only then be dropped.
        Host.waitUntil(what = "dropped") { ConnectStatus.CONNECTED in seen && seen.last() == ConnectStatus.DISCONNECTED }
        Host.idleFor(1000)
        // A second later the status is still DISCONNECTED, so nothing reconnects while the app
        // stays in the background.
        assertEquals(ConnectStatus.DISCONNECTED, ProxyManager.mInstance.getStatus())
    }

    @Test
    fun eventsReachFirebaseAnalyticsAndAdjustStartsWithTheApp() {
        // The config given to Adjust.onCreate carries a context whose application context is the
        // app itself.
        assertSame(Host.app, Attribution.configs.last().context.applicationContext)
        Host.waitUntil(what = "home page event") { Analytics.events.any { it.first == "home_page" } }
        // first() fails if no own_load_ad event was logged, and !! fails if it came without
        // parameters.
        val load = Analytics.events.first { it.first == "own_load_ad" }.second!!
        assertEquals("start", load.getString("own_adplace"))
        assertEquals("start", load.getString("own_adformat"))
    }

    @Test
    fun analyticsParametersGoInPairsAndAnOddCountDropsTheEvent() {
        CloudLogger.log("a_event", "k1", "v1", "k2", "v2")
        // Three arguments after the name leave k2 without a value, so this event must not arrive
        // at all.
        CloudLogger.log("b_event", "k1", "v1", "k2")
        // single() fails both when b_event got through and when a_event is missing.
        val (name, bundle) = Analytics.events.single { it.first.endsWith("_event") }
        assertEquals("a_event", name)
        // Arguments alternate key and value, so two pairs give exactly two keys.
        assertEquals(setOf("k1", "k2"), bundle!!.keySet())
        assertEquals("v2", bundle.getString("k2"))
    }
}
