/*
 * Opens single screens directly and drives them with key events, clicks and hand-made touch
 * events. It checks the loading screen's timing, the result page, the settings items, the rating
 * thresholds, the update and block dialogs, and the guarded click listener. Every test starts from
 * setUp, which prepares the host, stores the agreement flag and sets stopHot; tests that connect
 * also bind services first. Intents sent outside the app are read from Host.external, and dialogs
 * from ShadowDialog.getLatestDialog, so each dialog is fetched right after the action that shows
 * it. MainActivity.updateMessage and userlead are static, so the tests that set them reset them in
 * finally blocks.
 */
package com.example.mya1ppli7cation0

import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.conncet.ProxyManager
import com.example.mya1ppli7cation0.activity.FeedbackActivity
import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.mya1ppli7cation0.activity.SettingActivity
import com.example.mya1ppli7cation0.dialog.BlockDialog
import com.example.mya1ppli7cation0.dialog.RatingDialog
import com.example.mya1ppli7cation0.dialog.UpdateDialog
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.mya1ppli7cation0.utils.OwnOnClickListener
import com.example.mya1ppli7cation0.view.RateProgress
import com.example.same.bean.UpdateMessage
import com.example.same.expand.api_edition
import com.example.same.expand.expandShared
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class ScreensTest {
    @Before fun setUp() {
        Host.setUp()
        expandShared.edit().putBoolean("KEY_AGREE", true).commit()
        OwnActivityCallback.stopHot = true // screens are opened directly, not after FirstActivity
    }
    @After fun tearDown() = Host.tearDown()

    @Test
    fun loadingIgnoresBackAndOpensMainOnceTheAdsAreReady() {
        // Elapsed uptime from here measures how long the loading screen took before it handed
        // over.
        val start = SystemClock.uptimeMillis()
        Host.launch(FirstActivity::class.java)
        val first = Host.top as FirstActivity
        first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Both halves of the back press are dispatched before the looper runs, so the check below
        // sees their whole effect.
        Host.pump()
        assertTrue(Host.top === first && !first.isFinishing)
        Host.waitUntil(what = "main screen") { Host.top is MainActivity }
        // ready ads count from the fifth one-second step on, well before KEY_WAIT (10 s) runs out
        assertTrue(SystemClock.uptimeMillis() - start in 4000L until 10_000L)
        // The loading screen is destroyed, not merely covered, once main is up.
        assertTrue(first.isDestroyed)
    }

    @Test
    fun loadingWaitIsCutByKeyWaitAndSkippedWhenNegative() {
        awaitConfig() // the config writes its loading_max into KEY_WAIT
        // -1: no one-second step at all; 1: two steps, before ready ads could count (fifth step)
        for ((wait, steps) in listOf(-1 to 0L, 1 to 2L)) {
            expandShared.edit().putInt("KEY_WAIT", wait).commit()
            val start = SystemClock.uptimeMillis()
            Host.launch(FirstActivity::class.java)
            Host.waitUntil(what = "main screen after KEY_WAIT=$wait") { Host.top is MainActivity }
            // Whole seconds by integer division: 2400 ms gives 2. So wait 1 must hand over within
            // the third second, and wait -1 within the first.
            assertEquals("KEY_WAIT=$wait", steps, (SystemClock.uptimeMillis() - start) / 1000)
            // Each round tears down so the next launch starts from a fresh host; @After tears down
            // once more at the end.
            Host.tearDown()
        }
    }

    @Test
    fun resultPageShowsTheSessionLiveAndAHighRatingOpensTheStore() {
        // Services are bound because this test connects.
        Host.bindServices()
        val main = Host.openMain()
        // The finally block disconnects even when an assertion fails, so the next test does not
        // start connected.
        try {
            main.binding.lottieView.performClick()
            Host.waitUntil(what = "result page") { Host.top is ResultActivity }
            val page = Host.top as ResultActivity
            val server = ProxyManager.lastServer!!
            assertEquals(server.webAlias, page.binding.tvServer.text.toString())
            assertEquals(server.ipWeb, page.binding.tvIp.text.toString())
            assertEquals(R.mipmap.img_report_success, picture(page.binding.ivConnect))
            // A non-zero first digit, then digits or dots, a space and a unit ending in /s: "1.5
            // KB/s" matches and "0 B/s" does not, so the wait lasts until traffic actually flows.
            val rate = Regex("[1-9][0-9.]* \\S+/s")
            Host.waitUntil(what = "live traffic") {
                rate.matches(page.binding.tvDownload.text) && rate.matches(page.binding.tvUpload.text)
            }
            // Four stars on the result page send the user to the store page, and the rating row is
            // hidden afterwards.
            rate(page.findViewById(R.id.rateProgress), 4)
            assertTrue(Host.external.last().dataString!!.startsWith(STORE))
            assertEquals(View.GONE, page.binding.layoutRate.visibility)
        } finally {
            Host.disconnect()
        }
    }

    @Test
    fun settingsRateShareFeedbackPrivacyAndVersion() {
        Host.launch(SettingActivity::class.java)
        val page = Host.top as SettingActivity
        assertEquals("Version: V" + BuildConfig.VERSION_NAME, page.binding.tvVersion.text.toString())
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // all four items must be on screen.
        val items = (0..3).map { page.binding.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView }
        // The label of each item is its first child.
        assertEquals(listOf("Rate us", "Share us", "Feedback", "Privacy Policy"),
            items.map { ((it as ViewGroup).getChildAt(0) as TextView).text.toString() })

        items[0].performClick()
        val rating = ShadowDialog.getLatestDialog()
        assertTrue(rating is RatingDialog && rating.isShowing)
        rating.dismiss()

        // The share item goes out as a chooser that wraps an ACTION_SEND whose text starts with
        // the store address.
        items[1].performClick(); Host.pump()
        val share = Host.external.last()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(STORE))

        items[2].performClick(); Host.pump()
        val feedback = Host.top as FeedbackActivity
        // Back from feedback must return to the same settings instance, not to a new one.
        feedback.findViewById<View>(R.id.btn_back).performClick(); Host.pump()
        assertTrue(Host.top === page)

        items[3].performClick(); Host.pump()
        assertEquals(Intent.ACTION_VIEW, Host.external.last().action)
        // The privacy address comes from the app's resources and is opened with ACTION_VIEW.
        assertEquals(page.getString(R.string.url_privacy), Host.external.last().dataString)
    }

    @Test
    fun ratingsBelowFourOnlyThankAndFourOrMoreOpenTheStore() {
        Host.launch(SettingActivity::class.java)
        val page = Host.top as SettingActivity
        val rateUs = page.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        rateUs.performClick()
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        val stars = dialog.findViewById<RateProgress>(R.id.rateProgress)!!
        // Three stars give a thank-you toast and no outside intent; the dialog closes and the row
        // resets.
        rate(stars, 3)
        assertEquals("Thanks for rate", ShadowToast.getTextOfLatestToast())
        assertTrue(Host.external.isEmpty())
        assertFalse(dialog.isShowing)
        assertEquals(0, stars.rating) // reset for the next show
        rateUs.performClick()
        rate(stars, 4)
        // single() also proves that the three-star rating opened nothing.
        assertTrue(Host.external.single().dataString!!.startsWith(STORE))

        // the result page keeps the same threshold; without a session it shows the failure picture
        Host.launch(ResultActivity::class.java)
        val result = Host.top as ResultActivity
        assertEquals(R.mipmap.img_report_fail, picture(result.binding.ivConnect))
        rate(result.findViewById(R.id.rateProgress), 3)
        // Still one intent: three stars on the result page open nothing new, yet the row is hidden
        // just as after a high rating.
        assertEquals(1, Host.external.size)
        assertEquals(View.GONE, result.binding.layoutRate.visibility)
    }

    @Test
    fun aForcedUpdatePromptCannotBeClosedAndOpensTheStore() {
        awaitConfig() // as PeizhiManager hands the config's updateMessage to MainActivity
        // minApp one above api_edition makes the update apply to this build; the package name
        // picks which store page opens.
        MainActivity.updateMessage = UpdateMessage(appForceUpdate = true, minApp = api_edition + 1,
            upgradePkgName = "app.midalor.next", upgradett = "Update", dialogContent = "New version")
        // updateMessage is static on MainActivity, so the finally block clears it for later tests.
        try {
            Host.launch(MainActivity::class.java)
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
            assertTrue(dialog.isShowing)
            // A forced prompt cannot be cancelled and hides its two-button row, leaving only
            // btn_ok2; it keeps showing after the store opens.
            assertFalse(shadowOf(dialog).isCancelable)
            assertEquals("Update", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_btn)!!.visibility)
            dialog.findViewById<View>(R.id.btn_ok2)!!.performClick(); Host.pump()
            assertEquals(STORE + "app.midalor.next", Host.external.last().dataString)
            assertTrue(dialog.isShowing)
        } finally {
            MainActivity.updateMessage = null
        }
    }

    @Test
    fun updatePromptOnlyAboveThisVersionAndOptionalOnesCanBeCancelled() {
        Host.launch(SettingActivity::class.java)
        val page = Host.top!!
        val same = UpdateDialog(page)
        // minApp equal to this version shows no prompt, even when the update is forced.
        same.check(UpdateMessage(minApp = api_edition, appForceUpdate = true))
        assertFalse(same.isShowing)

        val optional = UpdateDialog(page)
        optional.check(UpdateMessage(minApp = api_edition + 1, appForceUpdate = false))
        assertTrue(optional.isShowing)
        // An optional prompt hides btn_ok2 and offers btn_ok and btn_cancel instead.
        assertEquals(View.GONE, optional.findViewById<View>(R.id.btn_ok2)!!.visibility)
        optional.findViewById<View>(R.id.btn_ok)!!.performClick(); Host.pump()
        // no package named: the store page of this app
        assertEquals(STORE + BuildConfig.APPLICATION_ID, Host.external.single().dataString)
        optional.findViewById<View>(R.id.btn_cancel)!!.performClick()
        assertFalse(optional.isShowing)
    }

    @Test
    fun blockedTapsShowTheBlockDialogWhoseButtonEndsTheApp() {
        // With KEY_BLOCK stored, a tap on the server entry shows the block dialog instead of
        // opening the list.
        expandShared.edit().putBoolean("KEY_BLOCK", true).commit()
        Host.launch(MainActivity::class.java)
        val main = Host.top as MainActivity
        main.binding.layoutNode.performClick(); Host.pump()
        val dialog = ShadowDialog.getLatestDialog() as BlockDialog
        assertTrue(dialog.isShowing && !shadowOf(dialog).isCancelable)
        assertTrue(Host.top === main) // the server list did not open
        // exitStatusOf gives the status the app exits with when the dialog's button is tapped: 0
        // here, and main is left finishing.
        assertEquals(0, Host.exitStatusOf { dialog.findViewById<View>(R.id.btn_ok2)!!.performClick() })
        assertTrue(main.isFinishing)
    }

    @Test
    fun guardedTapsCheckBlockThenGuideThenRunAndShareOneDebounce() {
        Host.launch(SettingActivity::class.java)
        val page = Host.top!!
        val block = BlockDialog(page)
        // redirected counts taps handed to the connect view; ran counts runs of the guarded
        // action.
        var redirected = 0
        var ran = 0
        val connect = View(page).apply { setOnClickListener { redirected++ } }
        val guarded = OwnOnClickListener(block, { ran++ }, connect)
        val button = View(page)
        val lottie = View(page).apply { id = R.id.lottie_view }
        MainActivity.userlead = true
        try {
            expandShared.edit().putBoolean("KEY_BLOCK", true).putBoolean("KEY_SHOW_GUIDE", true).commit()
            // With block and guide both on, the block dialog wins: nothing runs and nothing is
            // handed on.
            guarded.onClick(button)
            assertTrue(block.isShowing && ran == 0 && redirected == 0)
            block.dismiss()
            expandShared.edit().putBoolean("KEY_BLOCK", false).commit()
            // Clears the one-second debounce between guarded taps.
            Host.forgetLastTap()
            guarded.onClick(button) // the guide sends the tap to the connect button
            assertTrue(ran == 0 && redirected == 1)
            // A different OwnOnClickListener instance is still ignored, so all guarded listeners
            // share one last-tap time.
            OwnOnClickListener { ran++ }.onClick(button) // any guarded tap within a second: ignored
            assertTrue(ran == 0 && redirected == 1)
            Host.forgetLastTap()
            // A tap on a view with the lottie_view id runs the action even in guide mode, and
            // stores KEY_SHOW_GUIDE as false.
            guarded.onClick(lottie) // the connect button's own tap runs, and ends the guide
            assertTrue(ran == 1 && !expandShared.getBoolean("KEY_SHOW_GUIDE", true))
            Host.forgetLastTap()
            guarded.onClick(button)
            // With the guide ended, a tap on any other view runs the action and is not redirected
            // again.
            assertTrue(ran == 2 && redirected == 1)
        } finally {
            // userlead is static, so resetting it keeps later tests out of guide mode.
            MainActivity.userlead = false
        }
    }

    /**
     * Robolectric's shadow keeps the resource id the drawable was created from, which the tests
     * compare with the report pictures.
     */
    private fun picture(view: ImageView): Int = shadowOf(view.drawable).createdFromResId

    /** Touches the star row inside star [stars] and lifts, as a finger does. */
    private fun rate(row: RateProgress, stars: Int) {
        Host.idleFor(100) // a frame: the row is laid out
        // Star n is child (n-1)*2, so 4 stars means child 6; one pixel past its left edge keeps
        // the touch inside that child.
        val x = row.getChildAt((stars - 1) * 2).x + 1
        val now = SystemClock.uptimeMillis()
        // The down event alone sets the rating, which is checked before the finger lifts; the up
        // event and the pump then let the effects of the rating run.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1f, 0))
        assertEquals(stars, row.rating)
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1f, 0))
        Host.pump()
    }

    /** Waits until the config from the API has been applied after the cached/shipped one. */
    private fun awaitConfig() = Host.waitUntil(what = "config applied") {
        // Counts log lines instead of waiting for a single one, because the earlier config logs
        // the same prefix.
        ShadowLog.getLogsForTag("PeizhiManager").count { it.msg.startsWith("initPeizhi=") } >= 2
    }

    private companion object {
        /**
         * Start of the store page address; tests compare only the start of an address with it,
         * adding a package where one is named.
         */
        const val STORE = "https://play.google.com/store/apps/details?id="
    }
}
