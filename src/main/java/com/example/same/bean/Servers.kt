/*
 * Holds one server entry as read from JSON. Each property takes the JSON name in its @Json
 * annotation and has a default for keys the JSON leaves out, while ping is kept out of JSON and
 * starts at 1000.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Servers(
    @Json(name = "couShort")
    val couShort: String = "",
    @Json(name = "groupName")
    val groupName: String = "",
    @Json(name = "ip_web")
    val ipWeb: String = "",
    @Json(name = "ovports")
    val ovports: String = "",
    @Json(name = "ownerName")
    val ownerName: String = "",
    @Json(name = "privatePort")
    val privatePort: String = "",
    @Json(name = "serPortsIkv")
    val serPortsIkv: String = "",
    @Json(name = "serverCity")
    val serverCity: String = "",
    @Json(name = "serverPassWord")
    val serverPassWord: String = "",
    @Json(name = "servereLoad")
    val servereLoad: Int = 0,
    @Json(name = "vpCost")
    val vpCost: Int = 0,
    @Json(name = "vpCountry")
    val vpCountry: String = "",
    @Json(name = "webAlias")
    val webAlias: String = "",
    @Transient
    var ping: Long = 1000
)
