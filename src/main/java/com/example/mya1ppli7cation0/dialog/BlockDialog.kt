/*
 * Shows a centered, non-cancelable dialog as wide as the screen minus 10dp. Clicking btn_ok2 runs
 * the caller-set callback, and nothing in this class dismisses the dialog.
 */
package com.example.mya1ppli7cation0.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.utils.OwnUtils

class BlockDialog(context: Context) : AppCompatDialog(context){
    /**
     * The callback is read at click time, so it may be set before or after show; while it is null,
     * the button does nothing.
     */
    var callback:(() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_block)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val windowWidth = OwnUtils.getScreenWidth(context) - OwnUtils.dp2px(context, 10f)
        // Writes the changed width back into attributes so the window applies it.
        window?.attributes = window?.attributes?.also {
            it.width = windowWidth
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btn_ok2)?.setOnClickListener {
            callback?.invoke()
        }
    }

}
