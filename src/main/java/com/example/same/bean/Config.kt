/*
 * Holds three values parsed from JSON by Moshi; absent keys default to 0, an empty string and 5.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config(
    @Json(name = "connStrategyType") val connStrategyType: Int = 0,
    @Json(name = "port") val port: String = "",
    @Json(name = "timeExceeded") val timeExceeded: Int = 5
)
