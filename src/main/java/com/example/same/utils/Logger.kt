/*
 * Thin wrappers that forward debug and info messages to android.util.Log.
 */
package com.example.same.utils

import android.util.Log

object Logger {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
