/*
 * Checks how the app loads, caches and applies its config and server list, pings servers, posts
 * feedback and maps API answers. Expected values are parsed with a plain Moshi instance from JSON
 * files under stubs/backend. Caches are read back through NativeLib.decrypt and compared with
 * those objects. A config counts as applied when the wait time, connect plan and flow cap all
 * match it. Tests that rewrite the cache first wait for the app's own start-up load to finish, so
 * that load cannot overwrite their file.
 */
package com.example.mya1ppli7cation0

import android.content.SharedPreferences
import android.view.View
import com.example.aesecb.NativeLib
import com.example.api.ApiService
import com.example.api.callFactory.ApiCallAdapterFactory
import com.example.api.callFactory.ApiContent
import com.example.api.interceptor.ApiInterceptor
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.mya1ppli7cation0.activity.FeedbackActivity
import com.example.mya1ppli7cation0.data.PeizhiManager
import com.example.mya1ppli7cation0.dialog.TipsDialog
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.same.bean.ApiResponse
import com.example.same.bean.Peizhi
import com.example.same.bean.VpsList
import com.example.same.expand.expandShared
import com.midalor.vpncore.VpnManager
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(AppRunner::class)
class DataTest {
    @Before fun setUp() = Host.setUp()
    @After fun tearDown() = Host.tearDown()

    private val moshi = Moshi.Builder().build()
    /**
     * Parsed when each test instance is built, from paths relative to the working directory. The
     * !! throws if a file holds a JSON null.
     */
    private val served = moshi.adapter(Peizhi::class.java).fromJson(File("stubs/backend/peizhi.json").readText())!!
    private val servedList = moshi.adapter(VpsList::class.java).fromJson(File("stubs/backend/vpsList.json").readText())!!
    /**
     * This is a getter, so it follows the current test's app and its filesDir instead of one
     * captured at construction.
     */
    private val cache get() = File(Host.app.filesDir, "peizhi.json")

    @Test
    fun startUpAppliesTheApiDataAndCachesItEncrypted() {
        awaitStartUp()
        val listCache = File(Host.app.filesDir, "vpsList.json")
        // This polls because the app writes the list on its own. cached gives null until the file
        // both decrypts and parses.
        Host.waitUntil(what = "API server list cached") { cached<VpsList>(listCache) == servedList }
        val ips = servedList.listServers.map { it.ipWeb }.toSet()
        // Servers are compared as sets of ipWeb, so order and duplicates don't matter. Each poll
        // pumps the looper and moves the fake clock on.
        Host.waitUntil(what = "every server pinged") { runBlocking { PingManager.safeGetPingList().map { it.ipWeb }.toSet() } == ips }
        assertEquals(served.firstCountry, runBlocking { PingManager.getRandomBest() }?.couShort)
        val held = runBlocking { PingManager.safeGetPingList() } // a list handed out is not rebuilt by the next round
        runBlocking { PingManager.sendPing(held.take(1)) }
        assertEquals(ips, held.map { it.ipWeb }.toSet())
        assertFalse(expandShared.getBoolean("KEY_BLOCK", true)) // Robolectric's SIM has no MCC
    }

    @Test
    @Config(qualifiers = "mcc460")
    fun aSimFromTheBlockedCountryBlocksTheApp() {
        // Has no wait: the block flag must already be set when the test body starts, under the
        // mcc460 qualifier.
        assertTrue(expandShared.getBoolean("KEY_BLOCK", false))
    }

    @Test
    fun feedbackNeedsTypeAndDescriptionThenIsPostedAndTheDialogClosesThePage() {
        val page = openFeedback()
        // With no type chosen, OK only shows a toast.
        page.binding.btnOk.performClick()
        assertEquals("Please select the Feedback Type.", ShadowToast.getTextOfLatestToast())
        // A type is now chosen, but the description is still empty.
        page.binding.btnIssue.performClick()
        page.binding.btnOk.performClick()
        assertEquals("Please input the Problem Description.", ShadowToast.getTextOfLatestToast())
        val before = Host.backend.feedback.size
        page.binding.editText.setText("Drops every few minutes")
        page.binding.btnOk.performClick()
        Host.waitUntil(what = "feedback posted") { Host.backend.feedback.size > before }
        val sent = Host.backend.feedback.last()
        // The posted fields hold the chosen type's title, the typed text and the package name.
        assertEquals(listOf("Connection issue", "Drops every few minutes", Host.app.packageName),
            listOf(sent["feedTitle"], sent["feedRemark"], sent["package"]))
        Host.waitUntil(what = "success dialog") { (ShadowDialog.getLatestDialog() as? TipsDialog)?.isShowing == true }
        // The dialog's btn_ok2 closes the page. pump carries that finish into Host's screen stack.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok2).performClick()
        Host.pump()
        // isFinishing alone is not enough: Host must also have taken the page off its stack.
        assertTrue(page.isFinishing && Host.top !== page)
    }

    @Test
    fun feedbackThatCannotBeSentReenablesTheButton() {
        val page = openFeedback()
        // A type and a description are both given, so only the network can make the post fail.
        page.binding.btnSlow.performClick()
        page.binding.editText.setText("Slow at night")
        withBackendDown {
            page.binding.btnOk.performClick()
            // This waits inside the block, so the backend stays down until the button is enabled
            // again.
            Host.waitUntil(what = "button enabled again") { page.binding.btnOk.isEnabled }
        }
        // Checked after the backend is back. The page must still be on top, since it was not
        // closed.
        assertEquals("Feedback Failed!", ShadowToast.getTextOfLatestToast())
        assertSame(page, Host.top)
    }

    // The config comes from the cache, else the asset, then the API
    @Test
    fun aCachedConfigIsAppliedBeforeTheAssetAndTheApiOverridesIt() {
        // Waits first, so the start-up load cannot overwrite the file written next.
        awaitStartUp()
        // A loadingMax of 77 marks the cached copy, so its KEY_WAIT write can be told apart from
        // the API's.
        cache.writeBytes(NativeLib.encrypt(moshi.adapter(Peizhi::class.java).toJson(served.copy(loadingMax = 77)).toByteArray()))
        val waits = mutableListOf<Int>()
        // A listener records every KEY_WAIT write in order, because the prefs alone would show
        // only the last value.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key -> if (key == "KEY_WAIT") waits += p.getInt(key, 0) }
        expandShared.registerOnSharedPreferenceChangeListener(listener)
        // Runs off the main thread and is cancelled once both writes have been seen.
        val job = CoroutineScope(Dispatchers.IO).launch { PeizhiManager.loadPeizhi() }
        // Also waits until the cache holds the served config again, which shows the API answer
        // replaced the 77 copy.
        Host.waitUntil(what = "cache then API applied") { waits.size >= 2 && cached<Peizhi>(cache) == served }
        job.cancel()
        expandShared.unregisterOnSharedPreferenceChangeListener(listener)
        // Expects exactly two writes, cache then API, with no asset write between them while the
        // cache is readable.
        assertEquals(listOf(77, served.loadingMax), waits)
    }

    @Test
    fun aCorruptedCacheFallsBackToTheAsset() {
        awaitStartUp()
        // The shipped asset is read through the same NativeLib.decrypt as the cache before it is
        // parsed.
        val shipped = moshi.adapter(Peizhi::class.java)
            .fromJson(String(NativeLib.decrypt(Host.app.assets.open("local/peizhi.json").readBytes())))!!
        cache.writeBytes(NativeLib.encrypt("""{"loading_max":""".toByteArray())) // cut short
        // Resets KEY_WAIT to -1 so the wait below passes only on a fresh write.
        expandShared.edit().putInt("KEY_WAIT", -1).commit()
        withBackendDown { // so only the asset can supply the config
            val job = CoroutineScope(Dispatchers.IO).launch { PeizhiManager.loadPeizhi() }
            // Only the asset can supply a value here: the cache fails to parse and the API is
            // down.
            Host.waitUntil(what = "asset applied") { expandShared.getInt("KEY_WAIT", -1) == shipped.loadingMax }
            job.cancel()
        }
    }

    @Test
    fun apiCallTurnsHttpErrorsAndBadBodiesIntoApiErrors() {
        // An HTTP error becomes an ApiError with the status code and message; the body is ignored.
        // The message "Service Unavailable" comes from answer for 503.
        assertEquals(ApiContent.ApiError(503, "Service Unavailable"), peizhiAnswer(503, "{}"))
        // A 200 whose body carries another responseCode is also an error, with respMessage as its
        // message.
        assertEquals(ApiContent.ApiError(401, "bad sign"), peizhiAnswer(200, """{"responseCode":401,"respMessage":"bad sign","response":{}}"""))
        // An error reply with a null or no response keeps its code and message.
        assertEquals(ApiContent.ApiError(401, "bad sign"), peizhiAnswer(200, """{"responseCode":401,"respMessage":"bad sign","response":null}"""))
        assertEquals(ApiContent.ApiError(401, "bad sign"), peizhiAnswer(200, """{"responseCode":401,"respMessage":"bad sign"}"""))
        // A body Moshi cannot parse gives code -500.
        assertEquals(-500, (peizhiAnswer(200, "<html>") as ApiContent.ApiError).code)
        // Retrofit gives a null body for a 204, and the call adapter reports that as -500.
        assertEquals(ApiContent.ApiError(-500, "response.body() is null"), peizhiAnswer(204, ""))
        // On success, ApiSuccess holds the whole ApiResponse, with loading_max mapped to
        // loadingMax.
        val ok = peizhiAnswer(200, """{"responseCode":200,"response":{"loading_max":7}}""") as ApiContent.ApiSuccess
        assertEquals(7, ok.content.response.loadingMax)
    }

    @Test
    fun apiInterceptorEncodesTheRequestAndDecodesTheResponse() {
        var wire = ByteArray(0)
        // ApiInterceptor comes first, so the second interceptor acts as the network. It sees the
        // encoded request and returns an encoded reply.
        val client = OkHttpClient.Builder().addInterceptor(ApiInterceptor()).addInterceptor { chain ->
            wire = Buffer().also { chain.request().body!!.writeTo(it) }.readByteArray()
            answer(chain.request(), 200, String(Host.backend.encode("""{"responseCode":200}""")))
        }.build()
        val request = Request.Builder().url("http://api.test/x").post("""{"feedRemark":"hi"}""".toRequestBody(json)).build()
        val reply = client.newCall(request).execute().body!!.string()
        // Decoding the sent bytes with the backend's own codec must give back the original JSON.
        assertEquals("""{"feedRemark":"hi"}""", Host.backend.decode(wire))
        assertEquals("""{"responseCode":200}""", reply)
    }

    private val json = "application/json; charset=UTF-8".toMediaType()

    /**
     * Returns null on any failure, such as a missing file, a decrypt error or bad JSON, so the
     * waits keep polling instead of throwing.
     */
    private inline fun <reified T> cached(file: File): T? =
        runCatching { moshi.adapter(T::class.java).fromJson(String(NativeLib.decrypt(file.readBytes()))) }.getOrNull()

    /**
     * linkMbMax is in megabytes: for example, 10 gives 10 * 1024 * 1024 = 10485760 for
     * maxConnectFlowByte.
     */
    private fun applied(p: Peizhi) = expandShared.getInt("KEY_WAIT", -1) == p.loadingMax &&
        ProxyManager.connectPlan == p.connects && VpnManager.maxConnectFlowByte == p.linkMbMax * 1024 * 1024

    /** The app's own start-up load has reached the API, so it no longer touches the cache. */
    private fun awaitStartUp() = Host.waitUntil(what = "start-up config") { cached<Peizhi>(cache) == served && applied(served) }

    private fun openFeedback(): FeedbackActivity {
        // Marks the policy as accepted, as after a first launch.
        expandShared.edit().putBoolean("KEY_AGREE", true).commit()
        OwnActivityCallback.stopHot = true // opened directly, not through FirstActivity
        Host.launch(FeedbackActivity::class.java)
        return Host.top as FeedbackActivity
    }

    /** Runs [block] with the API unreachable, then serves Host.backend on its port again. */
    private fun withBackendDown(block: () -> Unit) {
        // Keeps the port, so the api.host property set at start-up still points at the restarted
        // server.
        val port = Host.backend.port
        Host.backend.stop()
        try {
            block()
        } finally {
            Host.backend.start(port)
        }
    }

    /** What the app's ApiService call makes of an HTTP answer (call adapter and Moshi, no interceptor). */
    private fun peizhiAnswer(code: Int, body: String): ApiContent<ApiResponse<Peizhi>> {
        // This interceptor answers every request itself, so no socket is opened and the host
        // api.test is never contacted.
        val client = OkHttpClient.Builder().addInterceptor { answer(it.request(), code, body) }.build()
        // Uses the app's call adapter and Moshi converter but not ApiInterceptor, so bodies stay
        // plain JSON.
        val api = Retrofit.Builder().baseUrl("http://api.test/").client(client)
            .addCallAdapterFactory(ApiCallAdapterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().create(ApiService::class.java)
        return runBlocking { api.peizhi() }
    }

    /**
     * The message is "Service Unavailable" only for 503 and "OK" otherwise, and the 503 ApiError
     * expectation above relies on that.
     */
    private fun answer(request: Request, code: Int, body: String) = Response.Builder().request(request)
        .protocol(Protocol.HTTP_1_1).code(code).message(if (code == 503) "Service Unavailable" else "OK")
        .body(body.toResponseBody(json)).build()
}
