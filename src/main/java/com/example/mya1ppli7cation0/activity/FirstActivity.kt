/*
 * Acts as the launch screen. If the agreement flag is unset, it hands off to AgreeActivity.
 * Otherwise it polls ad readiness once a second, up to a stored limit, and then routes onward. The
 * same IntAdapter instance does both the readiness checks and the final navigation.
 * KEY_FIRST_START decides whether the very first launch skips the adapter's switchNext.
 */
package com.example.mya1ppli7cation0.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.ad.IntAdapter
import com.example.mya1ppli7cation0.databinding.ActivityFirstBinding
import com.example.same.common.SameActivity
import com.example.same.expand.expandShared
import com.example.same.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirstActivity : SameActivity<ActivityFirstBinding>() {
    override val layoutId: Int
        get() = R.layout.activity_first

    /**
     * Lazy, so the adapter is only built once loadingData or handlerNext first uses it.
     */
    private val intAdapter by lazy { IntAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusColor(false)
        setStatusBackground(R.color.primary_color)

        // AgreeActivity writes this flag. The return stops further work after replacing this
        // screen.
        if (!expandShared.getBoolean("KEY_AGREE", false)) {
            switchNext(AgreeActivity::class.java,true)
            return
        }else {
            loadingData()
        }

    }

    private fun loadingData(): Job = lifecycleScope.launch(Dispatchers.Main) {
        // Defaults to 10 when nothing is stored. Any negative value skips waiting and routes at
        // once.
        val wait = expandShared.getInt("KEY_WAIT", 10)
        if (wait < 0) {
            handlerNext()
            return@launch
        }
        var index = 0
        // waits one second per step until the ads are ready (after at least 4 steps) or index reaches wait
        while (true) {
            // Readiness only counts from index 4, so ready ads still cost four delays (about 4 s).
            // With wait=10 and ads never ready, the delay runs for index 0 through 10, which is 11
            // times (about 11 s). With wait=0 it runs once.
            if (checkData() && index > 3) {
                break
            }
            delay(1000)
            if (index == wait) break
            index += 1
        }
        handlerNext()
    }

    //判断是且否有数据
    private fun checkData(): Boolean {
        // The "start" placement takes precedence over "finish". If neither is enabled, this check
        // passes.
        var intReady = true
        if (intAdapter.enablePlace("start")) {
            intReady = intAdapter.readyPlace("start", true)
        }else if (intAdapter.enablePlace("finish")){
            intReady = intAdapter.readyPlace("finish")
        }

        if (!intReady) {
            return false
        }

        var navReady = true
        // Passes if either "home" or "report" is ready, or if neither of them is enabled.
        if (intAdapter.enablePlace("home") || intAdapter.enablePlace("report")) {
            navReady = intAdapter.readyPlace("home") || intAdapter.readyPlace("report")
        }
        Logger.d("XXX", "navReady=$navReady")
        return navReady
    }

    /**
     * withContext(Dispatchers.Main) keeps the navigation calls on the main thread.
     */
    private suspend fun handlerNext(): Unit = withContext(Dispatchers.Main) {
        // As task root it must route on to MainActivity. Otherwise it only finishes through the
        // adapter.
        if (isTaskRoot) {
            val first = expandShared.getBoolean("KEY_FIRST_START", true)
            val adStartFirst = expandShared.getBoolean("KEY_AD_START_FIRST", true)
            // Cleared before routing, so only the first launch ever reads first as true.
            expandShared.edit().putBoolean("KEY_FIRST_START", false).apply()
            // The direct switch happens only when first is true and KEY_AD_START_FIRST is false.
            // Every other combination goes through intAdapter.switchNext.
            if (first && !adStartFirst) {
                switchNext(MainActivity::class.java,true)
            }else{
                intAdapter.switchNext(MainActivity::class.java, true)
            }
        }else{
            intAdapter.finish()
        }
    }

    /**
     * Overridden with an empty body, replacing SameActivity's handleBack for this screen.
     */
    override fun handleBack() {}





}
