/*
 * Sets up process-wide services when the app starts and wires the app's reactions to proxy and
 * ad-revenue events. onCreate first does synchronous setup and stores a block flag taken from the
 * device's mobile country code. It then registers forever-observers: two post reports on the IO
 * dispatcher after a 3-second delay, and one opens ResultActivity. Last, it launches background
 * coroutines that load the advertising ID, the config, the server list and the certificate at the
 * same time. Their results go into shared preferences or ProxyManager and are not returned to the
 * caller.
 */
package com.example.mya1ppli7cation0

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import com.drake.brv.utils.BRV
import com.example.aesecb.NativeLib
import com.example.api.sendApi
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.activity.ResultActivity
import com.example.mya1ppli7cation0.data.PeizhiManager
import com.example.mya1ppli7cation0.data.VpsListManager
import com.example.mya1ppli7cation0.utils.AdjustHelper
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.ownad.OwnAdUtils
import com.example.ownad.OwnPaidListener
import com.example.same.bean.JiazhiList
import com.example.same.common.SameModelActivity
import com.example.same.expand.expandShared
import com.example.same.expand.expandApp
import com.example.same.utils.CloudLogger
import com.example.same.utils.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OwnApplication : Application() {

    init {
        // Runs when the object is constructed, before onCreate, so ProxyManager is configured
        // before any other startup step.
        ProxyManager.init(MainActivity::class.java, R.mipmap.ic_launcher)
    }

    override fun onCreate() {
        super.onCreate()

        expandApp()
        // 设置同步viewModel观察类型
        SameModelActivity.BR_ID = BR.vm
        BRV.modelId = BR.item

        val packageSign = NativeLib.init(this)
        Logger.d("packageSign", "packageSign=$packageSign")

        AdjustHelper.init(this)

        val callback = OwnActivityCallback()
        registerActivityLifecycleCallbacks(callback)
        // The one callback object receives both per-activity events and process-wide
        // foreground/background events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(callback)

        CloudLogger.logger = FirebaseAnalytics.getInstance(this)

        checkBlock()

        // 连接状态变化，上报连接状态
        ProxyManager.uploadTrigger.observeForever {
            // Each emission starts its own coroutine, and earlier ones are not cancelled, so quick
            // changes produce one delayed report per value.
            GlobalScope.launch(Dispatchers.IO) {
                delay(3000)
                sendApi().connected(it)
            }
        }

        // 付费变化，发送广告类型价值
        OwnPaidListener.onPaidToggle.observeForever {
            GlobalScope.launch(Dispatchers.IO) {
                delay(3000)
                sendApi().jiazhiList(JiazhiList(listOf(it)))
            }
        }

        // 连接结果通知
        ProxyManager.resultTrigger.observeForever {
            val intent = Intent(this, ResultActivity::class.java)
            // This flag is needed because the activity is started from the Application context,
            // which has no task of its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        // The lambda reads the current status on each call rather than capturing it once.
        OwnAdUtils.checkConnect = {
            ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTED
        }

        GlobalScope.launch {
            // These are sibling children of one outer coroutine and none waits on another, so
            // config, server list and certificate loading do not depend on the ad ID.
            val jobAdId = async { getAdId() }
            jobAdId.start()
            launch { PeizhiManager.loadPeizhi() }
            launch { VpsListManager.loadVpsList() }
            launch { loadCert() }
        }
    }

    private fun checkBlock() {
        val mcc = resources.configuration.mcc
        // Example: mcc 310 stores false and 460 stores true. An unset mcc of 0 also stores false.
        if (mcc != 460 && mcc != 461) {
            expandShared.edit().putBoolean("KEY_BLOCK", false).apply()
        } else {
            expandShared.edit().putBoolean("KEY_BLOCK", true).apply()
        }
    }

    private suspend fun loadCert() {
        withContext(Dispatchers.IO) {
            try {
                // The stream is closed by use even if decryption throws. On any failure the
                // exception is only logged, and no certificate is passed to ProxyManager.
                assets.open("local/zhengshu.txt").use {
                    val bytes = NativeLib.decrypt(it.readBytes())
                    val cert = String(bytes, Charsets.UTF_8)
                    ProxyManager.setUpCert(cert)
                    Logger.d("loadCert", "loadCert success")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d("loadCert", "loadCert failed, cause: ${e.message}")
            }
        }
    }

    private suspend fun getAdId() {
        withContext(Dispatchers.IO) {
            try {
                val clientInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@OwnApplication)
                val adid = clientInfo.id
                Logger.d("AD_ID", adid ?: "adid=null")
                // A null ID is stored with putString(null), which SharedPreferences treats as
                // removing the key.
                expandShared.edit().putString("KEY_AD_ID", adid).apply()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d("AD_ID", "get adid failed cause: ${e.message}")
            }
        }
    }
}
