/*
 * Names the ad placements and ad formats, and maps each placement to the formats it may use.
 */
package com.example.ownad

object OwnAdConst {

    /**
     * PLACE_START and FORMAT_START hold the same string, but one is used as a map key and the
     * other as a list element.
     */
    const val PLACE_START = "start"
    const val PLACE_HOME = "home"
    const val PLACE_FINISH = "finish"
    const val PLACE_REPORT = "report"

    const val PLACE_AD_EXTRA = "extra"
    const val PLACE_AD_EXTRA_VPS_BACK = "extraVpsBack"
    const val PLACE_AD_EXTRA_SETTING_BACK = "extraSettingBack"

    const val FORMAT_START = "start"
    const val FORMAT_BAN = "ban"
    const val FORMAT_INT = "int"
    const val FORMAT_NAV = "nav"

    /**
     * In PLACE_FORMAT, each of these placements allows only FORMAT_INT.
     */
    val EXTRA_PLACE = listOf(
        PLACE_AD_EXTRA, PLACE_AD_EXTRA_VPS_BACK, PLACE_AD_EXTRA_SETTING_BACK
    )

    /**
     * A get on a placement missing from this map returns null.
     */
    val PLACE_FORMAT = mapOf(
        Pair(PLACE_START, listOf(FORMAT_START, FORMAT_INT)),
        Pair(PLACE_HOME, listOf(FORMAT_NAV, FORMAT_BAN)),
        Pair(PLACE_FINISH, listOf(FORMAT_INT)),
        Pair(PLACE_REPORT, listOf(FORMAT_NAV)),
        Pair(PLACE_AD_EXTRA, listOf(FORMAT_INT)),
        Pair(PLACE_AD_EXTRA_VPS_BACK, listOf(FORMAT_INT)),
        Pair(PLACE_AD_EXTRA_SETTING_BACK, listOf(FORMAT_INT))
    )
}
