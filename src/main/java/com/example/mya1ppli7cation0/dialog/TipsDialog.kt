/*
 * A centred prompt dialog, nearly as wide as the screen, that shows fixed messages with either a
 * single OK button or an OK and cancel pair. Callers set callback, then call one of the show
 * helpers, which all pass through show(content, okText, cancel). Every button first dismisses the
 * dialog and then reports BTN_OK or BTN_CANCEL to callback. The cancel flag picks which button
 * group is visible, and both OK buttons get the same label.
 */
package com.example.mya1ppli7cation0.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.utils.OwnUtils

class TipsDialog(context: Context) : AppCompatDialog(context) {
    var callback: ((Int) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        // The width is the screen width less 10 dp, as converted by OwnUtils.dp2px, which leaves a
        // thin margin on each side.
        val width = OwnUtils.getScreenWidth(context) - OwnUtils.dp2px(context, 10f)
        val attributes = window?.attributes
        attributes?.width = width
        // The attributes are assigned back so the window applies the changed width.
        window?.attributes = attributes
        findViewById<View>(R.id.btn_ok)?.setOnClickListener {
            dismiss()
            callback?.invoke(BTN_OK)
        }
        // btn_ok2 is the standalone OK used when there is no cancel option, and it reports the
        // same BTN_OK code.
        findViewById<View>(R.id.btn_ok2)?.setOnClickListener {
            dismiss()
            callback?.invoke(BTN_OK)
        }
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
            callback?.invoke(BTN_CANCEL)
        }
    }

    fun show(content: String, okText: String, cancel: Boolean) {
        // super.show() runs first so the layout set in onCreate is in place before the views below
        // are filled in.
        super.show()
        findViewById<TextView>(R.id.tv_content)?.text = content
        // When cancel is true, layout_btn is shown and btn_ok2 is hidden, and the reverse when it
        // is false.
        findViewById<View>(R.id.layout_btn)?.visibility = if (cancel) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btn_ok2)?.apply {
            visibility = if (cancel) View.GONE else View.VISIBLE
            text = okText
        }
        findViewById<Button>(R.id.btn_ok)?.text = okText
    }

    fun showFeedback() {
        show("Successfully sent! We have received your feedback and thank you for your support.", "OK", false)
    }

    fun showDisconnect() {
        show("Are you sure you want to disconnect the VPN?", "Disconnect", true)
    }

    fun showRefresh() {
        show("Refreshing will disconnect the VPN, are you sure?", "Refresh", true)
    }

    /**
     * Both names are inserted into the message unchanged.
     */
    fun showSwitchNode(old: String, new: String) {
        show("Are you sure you want to disconnect the VPN and switch ${old} to ${new}?", "Reconnect", true)
    }

    companion object {
        /**
         * These codes are the only values passed to callback.
         */
        const val BTN_OK = 0
        const val BTN_CANCEL = 1
    }
}
