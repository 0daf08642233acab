/*
 * Holds four values read from JSON; each is required and non-null, and each property name matches
 * its JSON key.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KnotLists(
    @Json(name = "fadeTime")
    val fadeTime: Long,
    @Json(name = "note")
    val note: String,
    @Json(name = "protoConn")
    val protoConn: Int,
    @Json(name = "stateConnect")
    val stateConnect: Int
)
