/*
 * Sends a list of Jiazhi records under the values_list key as an ApiRequest.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JiazhiList (
    @Json(name = "values_list") val valuesList: List<Jiazhi>
):ApiRequest()
