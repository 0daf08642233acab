package com.example.same.bean

import com.example.same.expand.api_adid
import com.example.same.expand.api_andriodCode
import com.example.same.expand.api_edition
import com.example.same.expand.api_lang
import com.example.same.expand.api_mobileNet
import com.example.same.expand.api_nationSim
import com.example.same.expand.api_projectName
import com.example.same.expand.api_sdkNumber
import com.example.same.expand.api_startTime
import com.example.same.expand.api_state_name
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 * @描述 API请求
 */
@JsonClass(generateAdapter = true)
open class ApiRequest(
    @Json(name = "adid")
    var adid: String = api_adid,
    @Json(name = "andriodCode")
    var andriodCode: String = api_andriodCode,
    @Json(name = "current_time")
    var currentTime: Long = System.currentTimeMillis(),
    @Json(name = "edition")
    var edition: Int = api_edition,
    @Json(name = "lang")
    var lang: String = api_lang,
    @Json(name = "mobileNet")
    var mobileNet: String = api_mobileNet,
    @Json(name = "nationSim")
    var nationSim: String = api_nationSim,
    @Json(name = "projectName")
    var projectName: String = api_projectName,
    @Json(name = "sdkNumber")
    var sdkNumber: Int = api_sdkNumber,
    @Json(name = "startTime")
    var startTime: Long = api_startTime,
    @Json(name = "state_name")
    var stateName: String = api_state_name
)
