/*
 * Keeps one process-wide Application reference and opens a private SharedPreferences file from it
 * on first use.
 */
package com.example.same.expand

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.example.same.const_.SharedKey.SHARED_NAME

lateinit var expandApp: Application

fun <T : Application> T.expandApp() {
    expandApp = this
}

/**
 * expandApp() must have run before the first read, or the lateinit access throws.
 */
val expandShared: SharedPreferences by lazy {
    expandApp.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
}
