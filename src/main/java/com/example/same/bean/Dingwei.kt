/*
 * Holds five String fields, each defaulting to an empty string, and two of them use snake_case
 * JSON keys.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Dingwei(
    val addressLon: String = "",
    @Json(name = "country_short")
    val countryShort: String = "",
    @Json(name = "full_cou")
    val fullCou: String = "",
    val latCode: String = "",
    val netIP: String = ""
)
