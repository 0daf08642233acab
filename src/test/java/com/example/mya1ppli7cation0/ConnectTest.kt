package com.example.mya1ppli7cation0

import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.same.expand.expandShared
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class ConnectTest {
    @Before fun setUp() {
        Host.setUp()
        Host.bindServices()
        expandShared.edit().putBoolean("KEY_AGREE", true).commit()
    }
    @After fun tearDown() = Host.tearDown()

    @Test
    fun theMainButtonConnectsTheBestServerAndReportsIt() {
        Host.openMain().binding.lottieView.performClick()
        // The waits run in this order, and each one fails after Host's default 20-second timeout.
        Host.waitUntil(what = "connected") { ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTED }
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        Host.waitUntil(what = "report") { Host.backend.connected.isNotEmpty() }
    }
}
