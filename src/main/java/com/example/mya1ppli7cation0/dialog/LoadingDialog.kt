/*
 * Shows a centered, non-cancelable loading dialog whose iv_loading view spins while it is shown.
 * show starts the rotate animation, and the dismiss listener clears it.
 */
package com.example.mya1ppli7cation0.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatDialog
import com.example.mya1ppli7cation0.R

class LoadingDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Loaded once on the first show and reused on later shows.
     */
    private val rotateAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.rotate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        setOnDismissListener {
            findViewById<View>(R.id.iv_loading)?.clearAnimation()
        }
    }


    override fun show() {
        super.show()
        // Runs after super.show, so onCreate has already set the content view and findViewById can
        // find iv_loading.
        findViewById<View>(R.id.iv_loading)?.startAnimation(rotateAnim)
    }

}
