/*
 * Shows a connection report: the last server's alias and IP, a success or failure image, traffic
 * figures and a rating widget. The proxy's active state decides the path. While it is active, the
 * activity registers itself as a byte-count listener, and onByteCount then refreshes the download
 * and upload text. While it is inactive, the stored last rx and tx totals are shown once. A rating
 * of 4 or more opens a store page, and a lower one shows a thank-you toast.
 */
package com.example.mya1ppli7cation0.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectionUtils
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.ad.IntAdapter
import com.example.mya1ppli7cation0.ad.NavAdapter
import com.example.mya1ppli7cation0.databinding.ActivityResultBinding
import com.example.mya1ppli7cation0.utils.OwnActivityCallback
import com.example.mya1ppli7cation0.utils.OwnUtils
import com.example.mya1ppli7cation0.view.RateProgress
import com.example.same.common.SameActivity
import com.example.same.utils.CloudLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResultActivity : SameActivity<ActivityResultBinding>(), RateProgress.OnChangeListener,
    ProxyManager.OnByteCountListener {

    private val intAdapter: IntAdapter by lazy {
        IntAdapter(this)
    }

    override val layoutId: Int get() = R.layout.activity_result


    /**
     * Runs the base back handling first and then intAdapter.extraFinish(); SettingActivity's
     * handleBack calls only extraFinish.
     */
    override fun handleBack() {
        super.handleBack()
        intAdapter.extraFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show the interstitial only while disconnected and when the last attempt did not fail
        if (OwnActivityCallback.isForeground && !ProxyManager.mInstance.isActive()) {
            val bundle = intent.getBundleExtra("BUNDLE_KEY")
            // A missing bundle counts as not failed, so a launch without extras still reaches the
            // adapter callback; only an explicit isFailed of true skips it.
            if (bundle == null || !bundle.getBoolean("isFailed")) {
                intAdapter.callback {
                }
            }
        }

        val builder = NavAdapter.Builder(this)
        builder.banResId = R.id.layout_ban
        builder.build()
        // When lastServer is null, the server and IP views keep whatever text the layout gives
        // them.
        val last = ProxyManager.lastServer
        last?.let {
            binding.tvServer.text = it.webAlias
            binding.tvIp.text = it.ipWeb
        }
        // The listener is added only while active, but onDestroy removes it in every case.
        if (ProxyManager.mInstance.isActive()) {
            ProxyManager.mInstance.addByteCountList(this)
        } else {
            // Passes false as the second argument, whereas the live updates in onByteCount pass
            // true.
            binding.tvDownload.text =
                ConnectionUtils.humanReadableByteCount(ProxyManager.lastRxMb, false)
            binding.tvUpload.text =
                ConnectionUtils.humanReadableByteCount(ProxyManager.lastTxMb, false)
        }
        // Chosen once at creation; onNewIntent repeats the choice so a reused instance shows the
        // current state.
        binding.ivConnect.setImageResource(
            if (ProxyManager.mInstance.isActive()) R.mipmap.img_report_success else R.mipmap.img_report_fail
        )
        // The animation starts on the view found inside layoutRate, while the listener is set
        // through an activity-wide lookup of the same id.
        binding.layoutRate.findViewById<RateProgress>(R.id.rateProgress)?.let {
            it.startAnim()
            findViewById<RateProgress>(R.id.rateProgress)?.onChangeListener = this
        }

        CloudLogger.log("report_page")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        binding.ivConnect.setImageResource(
            if (ProxyManager.mInstance.isActive()) R.mipmap.img_report_success else R.mipmap.img_report_fail
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ProxyManager.mInstance.removeByteCountList(this)
    }

    override fun onChange(rating: Int) {
        // The whole rating block is hidden after any rating. For example, 5 opens the store page
        // and 3 shows the toast.
        binding.layoutRate.visibility = View.GONE
        if (rating >= 4) {
            OwnUtils.openPlayStore(this, "https://play.google.com/store/apps/details?id=com.example.vpnclient")
        } else {
            Toast.makeText(this, "Thanks for rate", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onByteCount(totalIn: Long, totalOut: Long, diffIn: Long, diffOut: Long) {
        // View updates are posted to the main thread through lifecycleScope, so they stop once the
        // lifecycle is destroyed; the totals are ignored.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.tvDownload.text = ConnectionUtils.humanReadableByteCount(diffIn, true)
            binding.tvUpload.text = ConnectionUtils.humanReadableByteCount(diffOut, true)
        }
    }
}
