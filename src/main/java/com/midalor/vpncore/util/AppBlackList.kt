/*
 * Reads the app_black_list asset once and keeps its trimmed lines as a set. init must run before
 * getBlackList; it locks on the class and checks again inside, so concurrent callers load the
 * asset at most once.
 */
package com.midalor.vpncore.util

import android.content.Context
import java.io.IOException

object AppBlackList {

    private lateinit var blackList: Set<String>

    fun getBlackList(): Set<String> {
        return blackList
    }

    fun init(context: Context) {
        // If reading fails, blackList stays unset, a later init tries again, and getBlackList
        // throws UninitializedPropertyAccessException.
        if (!::blackList.isInitialized) {
            synchronized(AppBlackList::class.java) {
                if (!::blackList.isInitialized) {
                    val readAllFromAssets = readAllFromAssets(context)
                    if (readAllFromAssets.isNotEmpty()) {
                        blackList = readAllFromAssets
                    }
                }
            }
        }
    }

    private fun readAllFromAssets(context: Context): Set<String> {
        try {
            context.assets.open("app_black_list").use {
                val bytes = it.readBytes()
                val real = decryptByte(bytes)
                val blackListContent = real.toString(Charsets.UTF_8)
                // For "a\r\n b\n" this yields {"a", "b", ""}.
                return blackListContent.split("\n").map { it.trim() }.toSet()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return emptySet()
        }
    }

    private fun decryptByte(src: ByteArray):ByteArray {
        return src
    }

}
