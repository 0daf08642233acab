/*
 * Formats byte counts and speeds as short 1024-based strings in the first locale of the
 * configuration, with the default locale as fallback. It also joins the totals and speeds for both
 * directions into one status line.
 */
package com.midalor.vpncore.util

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object NetTraffics {

    private val UNITS = arrayOf("B", "KB", "MB", "GB")

    /**
     * 1024-based: 1536 gives "1.5 KB"; speeds get "/s", as "1.5 KB/s".
     */
    fun humanReadableByteCount(bytes: Long, speed: Boolean, resources: Resources): String {
        var value = bytes.toDouble()
        var unit = 0
        // Scaling stops at GB, so larger values stay in GB. For example, 2 TB shows as 2048.0 GB.
        while (value >= 1024 && unit < UNITS.lastIndex) {
            value /= 1024
            unit++
        }
        val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
        // Plain bytes print the exact integer with no decimal, so 512 gives "512 B". The locale
        // picks the decimal separator for the other units.
        val text = if (unit == 0) "$bytes ${UNITS[0]}" else String.format(locale, "%.1f %s", value, UNITS[unit])
        return if (speed) "$text/s" else text
    }

    /**
     * One line: "↓ total (speed)  ↑ total (speed)".
     */
    fun getNetStat(context: Context, flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long): CharSequence {
        val res = context.resources
        return "↓ ${humanReadableByteCount(flowIn, false, res)} (${humanReadableByteCount(speedIn, true, res)})" +
            "  ↑ ${humanReadableByteCount(flowOut, false, res)} (${humanReadableByteCount(speedOut, true, res)})"
    }
}
