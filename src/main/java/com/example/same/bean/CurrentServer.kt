/*
 * Server description with six required JSON fields, including a list of KnotLists; the key p_link
 * maps to pLink, and Moshi generates its adapter.
 */
package com.example.same.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentServer(
				 @Json(name = "alissServer")val alissServer: String,
				 @Json(name = "connect")val connect: Int,
				 @Json(name = "knotLists")val knotLists: List<KnotLists>,
				 @Json(name = "p_link")val pLink: Long,
				 @Json(name = "proxIp")val proxIp: String,
				 @Json(name = "serverCountry")val serverCountry: String
				 )
