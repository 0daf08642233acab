/*
 * Holds the SharedPreferences file name that expandShared opens and the keys stored in that file.
 * The value type behind each key is fixed only by the code that reads and writes it.
 */
package com.example.same.const_

object SharedKey {

    const val SHARED_NAME = "SHARE_NAME"

    const val KEY_FIRST_START = "KEY_FIRST_START"

    const val KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE"

    const val KEY_AGREE = "KEY_AGREE"

    const val KEY_AD_START_FIRST = "KEY_AD_START_FIRST"

    const val KEY_CLICK_MAX_TIMES = "KEY_CLICK_MAX_TIMES"
    const val KEY_CLICK_NAV_TIMES = "KEY_CLICK_NAV_TIMES"
    const val KEY_LAST_CLICK_NAV = "KEY_LAST_CLICK_NAV"

    const val KEY_AD_ID = "KEY_AD_ID"
    const val KEY_BLOCK = "KEY_BLOCK"
    const val KEY_WAIT = "KEY_WAIT"
}
