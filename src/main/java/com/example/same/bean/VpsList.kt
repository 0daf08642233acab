/*
 * Holds two server lists parsed from JSON. Each list defaults to empty when its key is absent.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VpsList(
    @Json(name = "listServers")
    val listServers: List<Servers> = listOf(),
    @Json(name = "serverPro")
    val serverPro: List<Servers> = listOf()
)
