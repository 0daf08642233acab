/*
 * Holds a remote configuration object that Moshi builds from JSON; when a key is missing, the
 * property keeps the default written here, so an empty object still yields usable values.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Peizhi(
    @Json(name = "configAd")  val configAd: List<ConfigAd> = emptyList(),
    @Json(name = "connects")  val connects: List<Connect> = emptyList(),

    @Json(name = "updateMessage")  val updateMessage: UpdateMessage? = null,

    @Json(name = "loading_max")  val loadingMax: Int = 10,
    @Json(name = "nav_max")  val navMax: Int = 3,

    @Json(name = "adextra")  val adExtra: Boolean = false,
    @Json(name = "config_space")  val refreshGap: Long = 240,
    @Json(name = "linktime_max")  val linkTimeMax: Long = 240,
    @Json(name = "linkmb_max")  val linkMbMax: Long = 1024,
    @Json(name = "firstcountry")  val firstCountry: String = "US",
    @Json(name = "adstart_first")  val adStartFirst: Boolean = false,
    @Json(name = "adrequest_ture")  val adRequestTrue: Boolean = false,
    @Json(name = "userlead")  val userlead: Boolean = false,
    @Json(name = "adextra_vpsback")  val adExtra_vpsback: Boolean = false,
    @Json(name = "adextra_settingback")  val adExtra_settingback: Boolean = false,
)
