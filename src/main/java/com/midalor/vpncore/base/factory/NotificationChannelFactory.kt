package com.midalor.vpncore.base.factory

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

interface NotificationChannelFactory {
    @RequiresApi(Build.VERSION_CODES.O)
    fun create(context: Context): NotificationChannel

    fun getChannelId(context: Context): String
}
