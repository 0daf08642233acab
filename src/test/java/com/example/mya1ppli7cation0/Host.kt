package com.example.mya1ppli7cation0

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleInitializer
import backend.BackendServer
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.mya1ppli7cation0.utils.OwnOnClickListener
import com.midalor.openvpn.core.OpenVPNService
import com.midalor.vpncore.VpnListener
import com.midalor.vpncore.VpnStatusService
import java.lang.reflect.Method
import java.security.Permission
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowVpnService
import vpnpeer.VpnPeer

/**
 * Robolectric with the device's order: content providers (VpnProvider, androidx.startup) before
 * Application.onCreate, and the backend and VPN-peer stand-ins up before the app asks them.
 */
open class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Runs inside the sandbox before each test.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Installs the manifest's providers, so VpnProvider and androidx.startup run before
        // Application.onCreate, as on a device.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
        // Uses Host as loaded by the sandbox's class loader, the copy the tests see, not this
        // runner's.
        sandbox.bootstrappedClass<Any>(Host::class.java).getMethod("startServers").invoke(null)
        // Servers and providers must be ready before super.beforeTest creates the app.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/**
 * The host's part of a device that Robolectric leaves undone: bound and started services, the
 * activities the app starts, the main looper's clock.
 */
object Host {
    lateinit var backend: BackendServer
    lateinit var peer: VpnPeer
    private var appsSeen = 0

    @JvmStatic
    fun startServers() {
        // Runs once per loaded Host: later tests reuse the same backend and peer, with their
        // state.
        if (::backend.isInitialized) return
        backend = BackendServer()
        // Set before the app is created, so the app finds the API address in api.host.
        System.setProperty("api.host", backend.start())
        peer = VpnPeer("midalor", "peer-secret").also { it.start() }
    }

    val app: OwnApplication get() = RuntimeEnvironment.getApplication() as OwnApplication

    /** Per test: ProcessLifecycleOwner follows this test's app, VPN consent is granted, no tap was made. */
    fun setUp() {
        // From the second test on, ProcessLifecycleOwner is re-attached to the new app by hand.
        if (appsSeen++ > 0) ProcessLifecycleInitializer().create(app)
        // With a null result, VpnService.prepare reports consent as already given.
        ShadowVpnService.setPrepareResult(null)
        // As in a new process, the app's tap debounce starts afresh.
        forgetLastTap()
    }

    /** Clears the guarded taps' debounce: one static (real-clock) time shared by all instances. */
    fun forgetLastTap() =
        OwnOnClickListener::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    /** Creates the two services the app binds and hands their binders to bindService. */
    fun bindServices() {
        // A device calls onServiceDisconnected only when the service dies, not on unbindService.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        bind(VpnStatusService::class.java, null)
        // The action must equal the one in the app's bind intent, or bindService gets no binder.
        bind(OpenVPNService::class.java, "com.midalor.openvpn.START_SERVICE")
    }

    private fun <T : Service> bind(cls: Class<T>, action: String?) {
        // Only created here. Started-service intents reach it in pump through startCommand.
        val controller = Robolectric.buildService(cls).create()
        services[cls.name] = controller
        val intent = Intent(app, cls).setAction(action)
        // onBind is called once here, and every bind with an equal intent gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), controller.get().onBind(intent))
    }

    /**
     * Throws for any class that bindServices did not create.
     */
    fun <T : Service> service(cls: Class<T>): T = cls.cast(services.getValue(cls.name).get())

    /** The app's activities, bottom first, as the host built them; intents for other apps. */
    val screens = mutableListOf<ActivityController<out Activity>>()
    val external = mutableListOf<Intent>()
    /**
     * The last screen built, even if stopped: after background it is still top.
     */
    val top: Activity? get() = screens.lastOrNull()?.get()

    fun launch(cls: Class<out Activity>) {
        // NEW_TASK is needed because this starts from the application context.
        app.startActivity(Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        pump()
    }

    /** Opens MainActivity as if FirstActivity had passed on, and waits until the servers are pinged. */
    fun openMain(): MainActivity {
        OwnActivityCallback.stopHot = true
        launch(MainActivity::class.java)
        // Connecting needs a best server, so this waits for pinging.
        waitUntil(what = "servers pinged") { runBlocking { PingManager.getRandomBest() } != null }
        return top as MainActivity
    }

    /**
     * Ends the VPN session, if any, without the result trigger: its LiveData value would reopen the
     * result page in the later tests of this JVM (their OwnApplication observes it again).
     */
    fun disconnect() {
        if (!ProxyManager.mInstance.isActive()) return
        CoroutineScope(Dispatchers.Main).launch { ProxyManager.mInstance.disconnect(1, trigger = false) }
        // Waits on the listener's state, because the disconnect is launched and not awaited.
        waitUntil(what = "disconnected") { VpnListener.curVpnState.isIdle }
    }

    /** Runs what is posted to the main looper, started services, and started or finished activities. */
    fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        var busy = true
        // Repeats until a round does nothing, since each step can post work or start another
        // service or activity.
        while (busy) {
            looper.idle()
            busy = false
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                // Intents for services that bindServices did not create are dropped.
                services[intent.component?.className]?.withIntent(intent)?.startCommand(0, 1)
                busy = true
            }
            // For a finishing top, this keeps the device's order: pause it, bring back the one
            // below, then stop and destroy it.
            screens.lastOrNull()?.takeIf { it.get().isFinishing }?.let {
                it.toPaused()
                screens.remove(it)
                screens.lastOrNull()?.restart()?.resume()
                it.toStopped().destroy()
                busy = true
            }
            // Finishing screens below the top are simply ended, with nothing brought back.
            screens.filter { it.get().isFinishing }.forEach { screens.remove(it.toStopped().destroy()) }
            // continue still ends the loop when nothing else was busy this round.
            val intent = shadowOf(app).nextStartedActivity ?: continue
            busy = true
            val cls = intent.component?.className
            // Home only stops the top. It stays in screens, so foreground can bring it back.
            if (intent.hasCategory(Intent.CATEGORY_HOME)) {
                screens.lastOrNull()?.toStopped()
            } else if (cls == null || !cls.startsWith("com.example.")) {
                external += intent
            } else if (cls == top?.javaClass?.name && cls == ResultActivityName) {
                screens.last().newIntent(intent)
            } else {
                // Opens a new screen in the device's order: pause the one below, create and resume
                // this one, then stop the one below.
                val below = screens.lastOrNull()?.toPaused()
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent)
                // Over others of the app, as on a device, it is not its task's root.
                if (screens.isNotEmpty()) shadowOf(controller.get()).setIsTaskRoot(false)
                screens += controller.setup()
                below?.toStopped()
            }
        }
    }

    /** The app leaves the foreground (home), and comes back to the activity on top. */
    fun background() {
        // The activity stays in screens. The 1000 ms exceeds the 700 ms delay before
        // ProcessLifecycleOwner reports stopped.
        screens.lastOrNull()?.toStopped()
        idleFor(1000)
    }

    fun foreground() {
        screens.lastOrNull()?.restart()?.resume()
        pump()
    }

    fun idleFor(ms: Long) {
        // Advances the fake clock by ms and runs what comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        pump()
    }

    /** Pumps, lets real threads run and moves the fake clock on until [cond] holds. */
    fun waitUntil(timeoutMs: Long = 20_000, what: String = "condition", cond: () -> Boolean) {
        // The deadline runs on the real clock. Each round also moves the fake clock on 10 ms, so
        // delayed posts come due.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            pump()
            if (cond()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
            idleFor(10)
        }
    }

    /** Ends what is on screen, so that no activity outlives its test. */
    fun tearDown() {
        // Ends from the top down, as a task is closed on a device.
        screens.reversed().forEach { runCatching { it.toStopped().destroy() } }
        screens.clear()
        external.clear()
        // As when the process ends: ProcessLifecycleOwner, which outlives the test's app, reports it stopped
        // and forgets its observers.
        idleFor(1000)
        // The observers are copied into a list first, since removing them changes the map.
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(registry)
        @Suppress("UNCHECKED_CAST")
        (observers as Iterable<Map.Entry<LifecycleObserver, Any>>).map { it.key }.forEach(registry::removeObserver)
    }

    /**
     * Thrown from checkExit, so System.exit returns control to exitStatusOf instead of ending the
     * JVM.
     */
    private class Exit(val status: Int) : SecurityException()

    /** Runs [action]; returns the status it asked the JVM to exit with (the exit is refused), or null. */
    fun exitStatusOf(action: () -> Unit): Int? {
        /**
         * Every permission check passes. Only exit is refused.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        return try {
            action()
            null
        } catch (e: Exit) {
            e.status
        } finally {
            // Restored even if action throws something else.
            System.setSecurityManager(null)
        }
    }

    // Only the steps the activity has not gone through: a repeated pause or stop would unbalance the
    // activity counts of ProcessLifecycleOwner, which lives on from test to test.
    private val ActivityController<*>.state get() = (get() as LifecycleOwner).lifecycle.currentState
    private fun <T : Activity> ActivityController<T>.toPaused() = apply { if (state.isAtLeast(Lifecycle.State.RESUMED)) pause() }
    private fun <T : Activity> ActivityController<T>.toStopped() = toPaused().apply { if (state.isAtLeast(Lifecycle.State.STARTED)) stop() }

    /**
     * Only this activity gets onNewIntent when started over itself.
     */
    private const val ResultActivityName = "com.example.mya1ppli7cation0.activity.ResultActivity"
}
