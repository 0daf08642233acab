/*
 * Settings screen that lists four fixed string rows in a RecyclerView. Tapping a row's root view
 * passes its string to clickItem, which dispatches by exact title. The targets are the rating
 * dialog, text sharing, the feedback screen and the privacy URL. The dialog reports back through
 * onChange, which dismisses it and, for ratings of 4 and up, opens the store page; otherwise it
 * shows a toast.
 */
package com.example.mya1ppli7cation0.activity

import android.os.Bundle
import android.widget.Toast
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.ad.IntAdapter
import com.example.mya1ppli7cation0.databinding.ActivitySettingBinding
import com.example.mya1ppli7cation0.dialog.RatingDialog
import com.example.mya1ppli7cation0.utils.OwnUtils
import com.example.mya1ppli7cation0.view.RateProgress
import com.example.same.common.SameActivity
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup

class SettingActivity : SameActivity<ActivitySettingBinding>(), RateProgress.OnChangeListener {
    private val ratingDialog: RatingDialog by lazy {
        RatingDialog(this)
    }
    private val intAdapter: IntAdapter by lazy {
        IntAdapter(this)
    }

    override val layoutId: Int get() = R.layout.activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvVersion.text = "Version: V1.1.0"

        // Spacing of 10 with colour alpha 00, so rows are separated by an invisible gap rather
        // than a drawn line.
        binding.recyclerView.linear().divider {
            setDivider(10, true)
            setColor("#00ffffff")
        }.setup {
            addType<String>(R.layout.item_setting)
            onClick(R.id.layout_root) {
                // getModelOrNull skips the click if the row has no String model.
                getModelOrNull<String>()?.let { clickItem(it) }
            }
        }.models = listOf("Rate us", "Share us", "Feedback", "Privacy Policy")

    }

    /**
     * Does not call super, so only extraFinish runs on back here.
     */
    override fun handleBack() {
        intAdapter.extraFinish()
    }

    /**
     * Titles must match the model strings exactly; any other title falls through the when and does
     * nothing.
     */
    fun clickItem(title: String) {
        when (title) {
            "Rate us" -> {
                // The same lazily created dialog is reused, and its listener is set again on every
                // tap.
                ratingDialog.show()
                ratingDialog.setOnChangeListener(this)
            }
            "Share us" -> {
                OwnUtils.shareText(this, "https://play.google.com/store/apps/details?id=com.example.vpnclient")
            }
            "Feedback" -> {
                switchNext(FeedbackActivity::class.java)
            }
            "Privacy Policy" -> {
                OwnUtils.openPlayStore(this, getString(R.string.url_privacy))
            }
        }
    }

    override fun onChange(rating: Int) {
        ratingDialog.dismiss()
        if (rating >= 4) {
            OwnUtils.openPlayStore(this, "https://play.google.com/store/apps/details?id=com.example.vpnclient")
        } else {
            Toast.makeText(this, "Thanks for rate", Toast.LENGTH_SHORT).show()
        }
    }


}
