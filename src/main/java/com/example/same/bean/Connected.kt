/*
 * Data type for a current server and a user IP, extending ApiRequest, with a generated Moshi
 * adapter.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Connected(
				 @Json(name = "currentServer")val currentServer: CurrentServer,
				 @Json(name = "userIp")val userIp: String
				 ):ApiRequest()
