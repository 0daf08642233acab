/*
 * Shows the privacy text bundled in the app's assets and logs a page view when the screen opens.
 * Accepting stores the KEY_AGREE flag and moves on to FirstActivity, replacing this screen.
 * Closing ends the whole process.
 */
package com.example.mya1ppli7cation0.activity

import android.os.Bundle
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.databinding.ActivityAgreeBinding
import com.example.same.common.SameActivity
import com.example.same.expand.expandShared
import com.example.same.utils.CloudLogger
import kotlin.system.exitProcess

class AgreeActivity : SameActivity<ActivityAgreeBinding>() {
    override val layoutId: Int
        get() = R.layout.activity_agree

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Reads the whole asset and decodes it as UTF-8. If reading fails, only the stack
            // trace is printed, and tvContent keeps whatever text the layout gave it.
            val str=assets.open("doc/privacyDoc.txt").use { it.readBytes() }.toString(charset = Charsets.UTF_8)
            binding.tvContent.text=str
        } catch (e: Exception) {
            e.printStackTrace()
        }

        CloudLogger.log("privacyaccept_page")

        binding.btnOk.setOnClickListener {
            // FirstActivity checks this flag on every start, so once it is stored this screen is
            // skipped.
            expandShared.edit().putBoolean("KEY_AGREE", true).apply()
            switchNext(FirstActivity::class.java,true)
        }
        binding.btnClose.setOnClickListener {
            finish()
            // Runs right after finish(), so the app's process exits instead of staying alive with
            // no screen.
            exitProcess(0)
        }
    }

}
