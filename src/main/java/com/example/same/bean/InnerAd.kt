/*
 * Holds one ad's code, format and two integer settings, each defaulted so any member may be absent
 * from JSON.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InnerAd(
    @Json(name = "ad_code")
    val adCode: String = "",
    @Json(name = "adFormat")
    val adFormat: String = "",
    @Json(name = "closeBtn")
    val closeBtn: Int = 0,
    @Json(name = "percentAdv")
    val percentAdv: Int = 0
)
