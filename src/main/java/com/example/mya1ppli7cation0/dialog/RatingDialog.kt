/*
 * Shows a centered rating dialog that holds a RateProgress view. show starts its animation,
 * dismissing resets the rating to 0 and stops it, and callers attach a change listener through
 * setOnChangeListener.
 */
package com.example.mya1ppli7cation0.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.utils.OwnUtils
import com.example.mya1ppli7cation0.view.RateProgress

class RatingDialog(context: Context) : AppCompatDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rating)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val windowWidth = OwnUtils.getScreenWidth(context) - OwnUtils.dp2px(context, 10f)
        window?.attributes?.also {
            it.width = windowWidth
        }
        // Resetting the rating to 0 here means a reopened dialog does not keep the previous
        // rating.
        setOnDismissListener {
            findViewById<RateProgress>(R.id.rateProgress)?.rating = 0
            findViewById<RateProgress>(R.id.rateProgress)?.stopAnim()
        }
    }

    /**
     * Before the first show, onCreate has not yet set the layout, so the lookup yields null and
     * the listener is not stored.
     */
    fun setOnChangeListener(onChangeListener: RateProgress.OnChangeListener) {
        findViewById<RateProgress>(R.id.rateProgress)?.onChangeListener = onChangeListener
    }

    override fun show() {
        super.show()
        findViewById<RateProgress>(R.id.rateProgress)?.startAnim()
    }

}
