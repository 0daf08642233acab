/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.midalor.vpncore.common

import android.util.Log

object VpnLog {
    private const val TAG = "VpnCore"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
