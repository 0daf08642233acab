package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通用响应包装类
 */
@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    @Json(name = "errCode") val errCode: Int = 0,
    @Json(name = "errorMessage") val errorMessage: String = "",
    @Json(name = "respMessage") val respMessage: String = "",
    @Json(name = "response") val response: T,
    @Json(name = "responseCode") val responseCode: Int = 0
)
