/*
 * Holds one record of seven required, non-null fields, each mapped to a snake_case JSON key, with
 * Moshi asked to build its adapter.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Jiazhi(
    @Json(name = "ip") val ip: String,
    @Json(name = "ad_id") val ad_id: String,
    @Json(name = "currency_code") val currency_code: String,
    @Json(name = "p_type") val p_type: Int,
    @Json(name = "values") val values: Long,
    @Json(name = "ad_code") val ad_code: String,
    @Json(name = "ad_format") val ad_format: String,
)
