package com.example.mya1ppli7cation0

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.example.mya1ppli7cation0.activity.AgreeActivity
import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.mya1ppli7cation0.activity.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: `mvn -B test -Dtest=AppStart [-Dstart.seconds=40]`. Runs the app in its host (Robolectric,
 * with the backend and VPN-peer stand-ins on loopback) from the launcher activity for the given time,
 * follows the activities it opens, prints each screen and saves a screenshot of it under
 * target/screens/. As a first-time user it agrees to the policy and taps the connect button once.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppStart {
    @Test
    fun run() {
        // Seconds to run, taken from -Dstart.seconds. A value that is not a number fails toLong at
        // once.
        val seconds = System.getProperty("start.seconds", "40").toLong()
        // Emptied first, so screenshots from an earlier run never mix in.
        val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
        Host.setUp()
        Host.bindServices()
        println("start: FirstActivity of ${Host.app.packageName}, running for $seconds s")
        Host.launch(FirstActivity::class.java)
        // The run is timed on the real clock. Each round below also moves the looper's fake clock
        // on by 10 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        var shown: Activity? = null
        var shownAt = 0L
        var shot = true
        var count = 0
        var tapped = false
        while (System.currentTimeMillis() < end) {
            val top = Host.top
            // Compared by identity: a new instance of the same activity counts as a new screen.
            if (top !== shown) {
                shown = top
                shownAt = System.currentTimeMillis()
                shot = false
                println("screen ${++count}: ${top?.javaClass?.simpleName ?: "(none: the app is in the background)"}")
            }
            // Waits one real second on a screen, so it has laid out and drawn before its shot and
            // tap. Each screen is shot and tapped at most once.
            if (!shot && top != null && System.currentTimeMillis() - shownAt > 1000) {
                shot = true
                val file = File(dir, "%02d-%s.png".format(count, top.javaClass.simpleName))
                screenshot(top, file)
                println("  screenshot: ${file.path}")
                when {
                    top is AgreeActivity -> {
                        println("  user: taps OK on the privacy policy")
                        top.binding.btnOk.performClick()
                    }
                    // Only the first MainActivity gets the connect tap, so returning to it does
                    // not tap again.
                    top is MainActivity && !tapped -> {
                        tapped = true
                        println("  user: taps the connect button")
                        top.binding.lottieView.performClick()
                    }
                }
            }
            Thread.sleep(10)
            Host.idleFor(10)
        }
        println("start: ${Host.external.size} intent(s) for other apps; stopping")
        Host.tearDown()
    }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        // The view must be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
