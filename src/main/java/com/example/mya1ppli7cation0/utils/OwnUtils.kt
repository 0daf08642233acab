/*
 * Stateless helpers that start activities through intents and convert sizes using the passed
 * context's display metrics.
 */
package com.example.mya1ppli7cation0.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object OwnUtils {

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // A null title leaves the chooser with the system's default heading.
        context.startActivity(Intent.createChooser(intent, null))
    }

    fun openPlayStore(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Dialogs pass a wrapped context, which cannot start an activity without a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
