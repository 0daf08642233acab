/*
 * Holds app update directives read from JSON. Every field has a default, so a missing key leaves
 * false, zero or an empty string.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateMessage(
    @Json(name = "appForceUpdate")
    val appForceUpdate: Boolean = false,
    @Json(name = "dialogContent")
    val dialogContent: String = "",
    @Json(name = "minApp")
    val minApp: Int = 0,
    @Json(name = "stopApp")
    val stopApp: Int = 0,
    @Json(name = "upgradePkgName")
    val upgradePkgName: String = "",
    @Json(name = "upgradett")
    val upgradett: String = ""
)
