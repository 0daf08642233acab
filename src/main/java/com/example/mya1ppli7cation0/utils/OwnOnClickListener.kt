/*
 * Wraps a click handler with a one-second debounce and a chain of checks. A block flag in
 * expandShared shows the block dialog; during the guide it forwards to the connect button; while
 * the proxy is connecting it shows a toast. Only when none of these apply does it clear the guide
 * flag and run the wrapped handler.
 */
package com.example.mya1ppli7cation0.utils

import android.view.View
import android.widget.Toast
import com.example.conncet.ProxyManager
import com.example.conncet.utils.ConnectStatus
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.activity.MainActivity
import com.example.mya1ppli7cation0.dialog.BlockDialog
import com.example.same.expand.expandShared

class OwnOnClickListener: View.OnClickListener {
    constructor(
        blockDialog: BlockDialog?,
        onOwnClick: (view: View) -> Unit,
        connectBtn: View? = null
    ) {
        this.blockDialog = blockDialog
        this.onOwnClick = onOwnClick
        this.connectBtn = connectBtn
    }

    constructor(onOwnClick: (view: View) -> Unit): this(null, onOwnClick, null)

    constructor(blockDialog: BlockDialog?, onOwnClick: (view: View) -> Unit): this(blockDialog, onOwnClick, null)

    constructor(connectBtn: View?, onOwnClick: (view: View) -> Unit): this(null, onOwnClick, connectBtn)

    companion object{
        private const val DEBOUNCE = 1000L
        // Shared by every instance, so an accepted click on any listener blocks all listeners for
        // the next second.
        private var lastClick = 0L
    }
    private val blockDialog : BlockDialog?
    private val onOwnClick :  (view: View) -> Unit
    private val connectBtn : View?

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val showGuide = expandShared.getBoolean("KEY_SHOW_GUIDE", true)
        //防抖，每个点击事件响应间隔时间1000ms
        if (now - lastClick > DEBOUNCE) {
            if(expandShared.getBoolean("KEY_BLOCK", false)){ //block
                blockDialog?.show()
            } else if (showGuide && MainActivity.userlead && view.id != R.id.lottie_view) {
                // Does nothing if no connect button was given; clicks on lottie_view skip this
                // branch and the connecting check.
                connectBtn?.callOnClick()
            } else if (view.id != R.id.lottie_view && ProxyManager.mInstance.getStatus() == ConnectStatus.CONNECTING) {
                Toast.makeText(view.context, "Please wait for the connect complete.", Toast.LENGTH_SHORT).show()
            } else {
                expandShared.edit().putBoolean("KEY_SHOW_GUIDE", false).apply()
                onOwnClick(view)
            }
            // Updated after every accepted click, including blocked, forwarded and toasted ones.
            lastClick = now
        }
    }
}
