/*
 * Runs the home screen of a VPN client. One button either connects through the best pinged server
 * or asks to disconnect, and connection statuses pushed by the view model switch that button's
 * Lottie animation. On CONNECTED, the screen polls once a second for up to ten seconds until the
 * "finish" and "report" ad places are both ready, then freezes the animation and opens the result
 * screen. A connect failure sets isFailed, so a following DISCONNECTED keeps the fail image
 * instead of playing the idle animation.
 */
package com.example.mya1ppli7cation0.activity

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.example.conncet.PingManager
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.ad.IntAdapter
import com.example.mya1ppli7cation0.ad.NavAdapter
import com.example.mya1ppli7cation0.databinding.ActivityMainBinding
import com.example.mya1ppli7cation0.dialog.BlockDialog
import com.example.mya1ppli7cation0.dialog.TipsDialog
import com.example.mya1ppli7cation0.dialog.UpdateDialog
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.mya1ppli7cation0.utils.OwnOnClickListener
import com.example.mya1ppli7cation0.viewModel.MainViewModel
import com.example.same.bean.UpdateMessage
import com.example.same.common.SameModelActivity
import com.example.same.utils.CloudLogger
import com.example.same.utils.Logger
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class MainActivity : SameModelActivity<ActivityMainBinding, MainViewModel>() {
    companion object {
        /**
         * Read only in onCreate, so a non-null message is checked by the update dialog only when
         * the activity is created.
         */
        var updateMessage: UpdateMessage? = null
        var userlead: Boolean = true
    }

    /**
     * Holds the ad-wait job started on CONNECTED. Every status change cancels it first, so a
     * disconnect during the wait stops handleConnected from running.
     */
    private var connectedJob: Job? = null
    private var stayJob: Job? = null
    /**
     * Set by connectFailed and cleared only by the connecting branch. While it is true,
     * DISCONNECTED leaves the fail image in place.
     */
    private var isFailed = false

    // 控件初始化
    private val tipsDialog: TipsDialog by lazy { TipsDialog(this) }
    private val blockDialog: BlockDialog by lazy { BlockDialog(this) }
    private val updateDialog: UpdateDialog by lazy { UpdateDialog(this) }
    internal val intAdapter: IntAdapter by lazy { IntAdapter(this) }


    override val layoutId: Int
        get() = R.layout.activity_main

    override val modelClass: Class<MainViewModel>
        get() = MainViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavAdapter.Builder(this).build()
        //控件回调
        tipsDialog.callback = {
            when (it) {
                // Only the OK button disconnects; any other button code does nothing.
                TipsDialog.BTN_OK -> {
                    lifecycleScope.launch {
                        ProxyManager.mInstance.disconnect(1)
                    }
                }
            }
        }
        // Whatever the dialog passes, the activity is finished and the whole process exits.
        blockDialog.callback = {
            finish()
            exitProcess(0)
        }
        updateMessage?.let { updateDialog.check(it) }

        //设置点击事件
        binding.btnSetting.setOnClickListener(OwnOnClickListener(binding.lottieView) {
            switchNext(SettingActivity::class.java)
        })
        binding.layoutNode.setOnClickListener(OwnOnClickListener(blockDialog, {
            CloudLogger.log("vpslist_click")
            switchNext(NodeActivity::class.java)
        }, binding.lottieView))

        //PING全部节点之后，输出最优一台
        PingManager.pingComplete.observe(this) {
            // Each ping-complete event picks a best server in a coroutine. A null result leaves
            // showServer unchanged.
            lifecycleScope.launch {
                PingManager.getRandomBest()?.let {
                    viewModel.showServer.postValue(it)
                }
            }
        }

        //点击的回调，链接VPN或断开VPN
        binding.lottieView.setOnClickListener(OwnOnClickListener(blockDialog){
            CloudLogger.log("vpnbottom_click")
            //查看连接状态
            if (ProxyManager.mInstance.isActive()) {
                tipsDialog.showDisconnect()
            } else {
                //需要VPN授权时设置stopHot
                if (VpnService.prepare(this) != null) {
                    OwnActivityCallback.stopHot = true
                }
                lifecycleScope.launch {
                    // If no best server is available, the tap does nothing and no connect is
                    // attempted.
                    PingManager.getRandomBest()?.let {
                        ProxyManager.mInstance.connect(this@MainActivity, it, 1)
                    }
                }
            }
        })

        //链接状态修改UI表现
        viewModel.connectStatus.observe(this) {
            handleConnectStatus(it)
        }
        //连接失败，跳转到ResultActivity
        viewModel.connectFailed.observe(this) {
            isFailed = true
            binding.lottieView.setImageResource(R.mipmap.pic_fail)
            val bundle = Bundle().apply {
                putBoolean("isFailed", true)
            }
            intAdapter.switchNext(ResultActivity::class.java, bundle)
        }
    }

    // 停留一段时间之后上报首页打点
    override fun onResume() {
        super.onResume()
        // Each resume starts a new job and overwrites the reference. Leaving the screen within 300
        // ms cancels the job in onPause, so no home_page event is logged.
        stayJob = lifecycleScope.launch(Dispatchers.IO) {
            delay(300)
            CloudLogger.log("home_page")
        }
    }

    override fun onPause() {
        super.onPause()
        stayJob?.cancel()
    }

    /**
     * 处理链接状态
     * 处理逻辑
     * -> 链接成功：拉自有广告，finish与report广告就绪或超时后处理链接成功
     * -> 链接中/断开：显示动画
     * @param connectStatus 链接状态
     */
    private fun handleConnectStatus(connectStatus: ConnectStatus) {
        // Cancelling before the when ensures at most one ad-wait job exists, including when
        // CONNECTED repeats.
        connectedJob?.cancel()
        connectedJob = null
        when (connectStatus) {
            ConnectStatus.DISCONNECTED -> {
                // This skips the idle animation so the fail image set by connectFailed stays
                // visible.
                if (isFailed) return
                binding.lottieView.apply {
                    setAnimation("anim/unconnect.json")
                    playAnimation()
                }
            }

            ConnectStatus.CONNECTED -> {
                connectedJob = pullOwnAd()
            }

            else -> {
                isFailed = false
                binding.lottieView.apply {
                    setAnimation("anim/connecting.json")
                    playAnimation()
                }
            }
        }
    }
    /**
     * 拉自有广告
     * -> 10s超时处理
     */
    private fun pullOwnAd() = lifecycleScope.launch(Dispatchers.Main) {
        // The block's result is discarded. handleConnected runs both when the ads are ready and
        // when the timeout returns null. For example, if one place never becomes ready, about ten
        // checks run before the screen moves on anyway.
        withTimeoutOrNull(10.seconds) {
            var ok = false
            while (true) {
                // 每秒进行一次检查
                ok = intAdapter.readyPlace("finish", true) && intAdapter.readyPlace("report", true)
                Logger.i("OwnAdManager", "ok=$ok")
                if (ok) {
                    break
                }
                delay(1.seconds)
            }
            ok
        }
        handleConnected()
    }
    /**
     * 处理链接成功后的事件
     * -> 跳转到Result页面
     */
    private fun handleConnected() {
        Logger.i("OwnAdManager", "handleConnected")
        binding.lottieView.apply {
            setAnimation("anim/connecting.json")
            // The connecting animation is shown paused at a fixed progress instead of playing.
            pauseAnimation()
            progress = 0.47f
        }
        intAdapter.switchNext(ResultActivity::class.java)
    }
    /**
     * Back sends the user to the home screen rather than finishing this activity, so it stays in
     * the back stack.
     */
    override fun handleBack() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }
    // 清除监听
    override fun onDestroy() {
        super.onDestroy()
        PingManager.pingComplete.removeObservers(this)
    }
}
