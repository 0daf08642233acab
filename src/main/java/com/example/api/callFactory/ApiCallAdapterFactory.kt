package com.example.api.callFactory

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Hands out ApiCallAdapter for Call<ApiContent<X>> (what Retrofit asks for a suspend function
 * returning ApiContent<X>); X is the body type the converter reads.
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val contentType = getParameterUpperBound(0, returnType)
        if (getRawType(contentType) != ApiContent::class.java || contentType !is ParameterizedType) return null
        return ApiCallAdapter<Any>(getParameterUpperBound(0, contentType))
    }
}
