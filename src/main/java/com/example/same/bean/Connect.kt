/*
 * Groups a list of Config entries with an Int policy; missing keys give an empty list and 1.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Connect(
    @Json(name = "configs") val configs: List<Config> = listOf(),
    @Json(name = "policy") val policy: Int = 1
)
