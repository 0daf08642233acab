/*
 * Gates ad requests: a per-day count of nav clicks kept in shared preferences caps "nav" loads,
 * and "finish" and "report" places load only when an injected connectivity check passes.
 */
package com.example.ownad

import android.app.Activity
import android.text.format.DateUtils
import com.example.same.expand.expandShared
import com.google.android.gms.ads.AdActivity

object OwnAdUtils {

    /**
     * Assigned from outside. While it is null, "finish" and "report" are never requested.
     */
    var checkConnect: (() -> Boolean)? = null

    fun isOwnAdActivity(activity: Activity): Boolean {
        return activity is AdActivity
    }


    fun addNavClickCount() {
        val last = expandShared.getLong("KEY_LAST_CLICK_NAV", 0L)
        var cur = expandShared.getInt("KEY_CLICK_NAV_TIMES", 0)
        // If the stored count is from an earlier day it restarts at 0: last click yesterday with
        // count 3 stores 1 now.
        cur = if (DateUtils.isToday(last)) {
            cur
        } else {
            0
        }
        expandShared.edit().putInt("KEY_CLICK_NAV_TIMES", cur + 1)
            .putLong("KEY_LAST_CLICK_NAV", System.currentTimeMillis()).apply()
    }

    fun checkNavClickCount(format: String): Boolean {
        if (format != "nav") {
            return true
        }

        val cur = expandShared.getInt("KEY_CLICK_NAV_TIMES", 0)

        // Falls back to 3 when no limit has been stored.
        val maxTimes = expandShared.getInt("KEY_CLICK_MAX_TIMES", 3)

        val last = expandShared.getLong("KEY_LAST_CLICK_NAV", 0L)

        // A count whose last click was not today is treated as 0, so it cannot block today's
        // loads.
        val todayCount = if (DateUtils.isToday(last)) {
            cur
        } else {
            0
        }

        // With 3 clicks today and a limit of 3, this returns false.
        return todayCount < maxTimes
    }

    fun enableRequest(advPlace: String): Boolean {
        if (advPlace == "finish" || advPlace == "report") {
            return checkConnect?.invoke() ?: false
        }
        return true
    }
}
