/*
 * Builds the VPN status notification channel, and reports its id separately so callers can use it
 * without creating the channel.
 */
package com.midalor.vpncore.base.factory

import android.app.NotificationChannel
import android.content.Context

interface NotificationChannelFactory {
    /** Called on Android 8+ only. */
    fun create(context: Context): NotificationChannel

    fun getChannelId(context: Context): String
}
