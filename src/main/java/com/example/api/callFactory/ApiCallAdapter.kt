/*
 * A CallAdapter that reports the given type as the body type to convert and wraps each call in
 * ApiCall, so interface methods can return Call<ApiContent<T>>.
 */
package com.example.api.callFactory

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ApiCallAdapter<T: Any>(private val type: Type) : CallAdapter<T, Call<ApiContent<T>>> {
    override fun responseType() = type
    override fun adapt(call: Call<T>): Call<ApiContent<T>> = ApiCall<T>(call)
}
