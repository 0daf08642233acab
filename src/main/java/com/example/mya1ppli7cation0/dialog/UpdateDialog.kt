/*
 * Shows an update prompt built from an UpdateMessage, but only when its minApp is newer than
 * api_edition. Back presses and outside touches cannot close it. A forced update shows only
 * btn_ok2. Otherwise layout_btn is shown, and btn_cancel dismisses the dialog. Both OK buttons
 * open the Play Store listing and leave the dialog open. check stores the message before the
 * dialog can be clicked, because onClick reads the package name from it.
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
import com.example.same.bean.UpdateMessage
import com.example.same.expand.api_edition

class UpdateDialog(context: Context) : AppCompatDialog(context), View.OnClickListener {
    private var updateMessage: UpdateMessage? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val width = OwnUtils.getScreenWidth(context) - OwnUtils.dp2px(context, 10f)
        val attributes = window?.attributes
        attributes?.width = width
        window?.attributes = attributes
        // With these two turned off, btn_cancel is the only dismissal this class sets up.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btn_ok)?.setOnClickListener(this)
        findViewById<View>(R.id.btn_ok2)?.setOnClickListener(this)
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    fun check(updateMessage: UpdateMessage) {
        // Only shown when the required minimum version is newer than this build
        if (updateMessage.minApp <= api_edition) return
        // For example, with api_edition 5, a minApp of 5 returns early and a minApp of 6 reaches
        // this line.
        super.show()
        // The message is kept so onClick can read upgradePkgName later.
        this.updateMessage = updateMessage
        findViewById<TextView>(R.id.tv_title)?.text = updateMessage.upgradett
        findViewById<TextView>(R.id.tv_content)?.text = updateMessage.dialogContent
        // A forced update hides layout_btn and shows btn_ok2, so no cancel option is offered.
        findViewById<View>(R.id.layout_btn)?.visibility = if (updateMessage.appForceUpdate) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.btn_ok2)?.visibility = if (updateMessage.appForceUpdate) View.VISIBLE else View.GONE
    }

    /**
     * The dialog is not dismissed here, so it is still showing when the user comes back from the
     * store.
     */
    override fun onClick(v: View?) {
        // A null or blank upgradePkgName falls back to this app's own package name.
        val pkg = updateMessage?.upgradePkgName?.takeIf {
            it.isNotBlank()
        } ?: context.packageName
        OwnUtils.openPlayStore(context, "https://play.google.com/store/apps/details?id=$pkg")
    }
}
