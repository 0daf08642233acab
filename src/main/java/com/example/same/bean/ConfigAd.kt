/*
 * Holds two flags, a string and an InnerAd list parsed by Moshi; missing keys default to false, an
 * empty string or an empty list.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigAd(
    @Json(name = "adPreload") val adPreload: Boolean = false,
    @Json(name = "advPlace") val advPlace: String = "",
    @Json(name = "innerAdList") val innerAdList: List<InnerAd> = listOf(),
    @Json(name = "openSwitch") val openSwitch: Boolean = false
)
