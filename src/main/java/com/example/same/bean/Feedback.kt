/*
 * Five required String fields with no defaults, serialized by a generated Moshi adapter, where
 * packageX uses the JSON key package.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feedback(
    val country: String,
    val email: String,
    @Json(name = "feedRemark")
    val feedRemark: String,
    @Json(name = "feedTitle")
    val feedTitle: String,
    @Json(name = "package")
    val packageX: String
) : ApiRequest()
