/*
 * Shares one main-looper Handler for posting callbacks to the main thread.
 */
package com.midalor.vpncore

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun getMainHandler() = mainHandler
