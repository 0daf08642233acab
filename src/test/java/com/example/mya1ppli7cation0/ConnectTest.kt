package com.example.mya1ppli7cation0

import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.same.expand.expandShared
import kotlinx.coroutines.runBlocking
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
        OwnActivityCallback.stopHot = true // opened as if FirstActivity had passed on
        Host.launch(MainActivity::class.java)
        Host.waitUntil(what = "servers pinged") { runBlocking { PingManager.getRandomBest() } != null }
        (Host.top as MainActivity).binding.lottieView.performClick()
        Host.waitUntil(what = "connected") { ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTED }
        Host.waitUntil(what = "result page") { Host.top is ResultActivity }
        Host.waitUntil(what = "report") { Host.backend.connected.isNotEmpty() }
        println("REPORT " + Host.backend.connected)
    }
}
