package com.example.api

import com.example.api.callFactory.ApiCallAdapterFactory
import com.example.api.callFactory.ApiContent
import com.example.api.interceptor.ApiInterceptor
import com.example.same.bean.ApiRequest
import com.example.same.bean.ApiResponse
import com.example.same.bean.Connected
import com.example.same.bean.Feedback
import com.example.same.bean.JiazhiList
import com.example.same.bean.Peizhi
import com.example.same.bean.VpsList
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Written by MainViewModel: true while the VPN is connected.
 */
var API_PROXYING = false

interface ApiService {

    @POST(BuildConfig.PEIZHI)
    suspend fun peizhi(@Body request: ApiRequest = ApiRequest()): ApiContent<ApiResponse<Peizhi>>

    @POST(BuildConfig.VPSLIST)
    suspend fun vpsList(@Body request: ApiRequest = ApiRequest()): ApiContent<ApiResponse<VpsList>>

    @POST(BuildConfig.CONNECTED)
    suspend fun connected(@Body connected: Connected): ApiContent<ApiResponse<Any>>

    @POST(BuildConfig.JIAZHILIST)
    suspend fun jiazhiList(@Body jiazhiList: JiazhiList): ApiContent<ApiResponse<Any>>

    @POST(BuildConfig.FEEDBACK)
    suspend fun feedback(@Body feedback: Feedback): ApiContent<ApiResponse<Any>>
}

/**
 * The host is the JVM system property api.host when set (read once, on the first call).
 */
private val apiService: ApiService by lazy {
    Retrofit.Builder()
        .baseUrl(System.getProperty("api.host") ?: BuildConfig.HOST)
        .client(OkHttpClient.Builder().addInterceptor(ApiInterceptor()).build())
        .addCallAdapterFactory(ApiCallAdapterFactory())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
        .create(ApiService::class.java)
}

fun sendApi(): ApiService = apiService
