/*
 * Wraps a Retrofit Call so that both server responses and transport failures reach the caller's
 * callback through onResponse as an ApiContent. ApiCallAdapter builds one ApiCall around each
 * underlying call. enqueue forwards to the wrapped call, and handleResponse turns HTTP errors,
 * null or non-ApiResponse bodies, and non-200 responseCode values into ApiError, while a 200
 * ApiResponse becomes ApiSuccess. Cancellation, request, timeout and executed state all come from
 * the wrapped call, and only the asynchronous enqueue path is supported.
 */
package com.example.api.callFactory

import com.example.same.bean.ApiResponse
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCall<T: Any>(private val call: Call<T>) : Call<ApiContent<T>> {
    /**
     * Clones the inner call too, so the copy can be enqueued on its own.
     */
    override fun clone(): Call<ApiContent<T>> = ApiCall(call.clone())

    /**
     * Synchronous callers always get this exception; results are only produced through enqueue.
     */
    override fun execute(): Response<ApiContent<T>> {
        throw UnsupportedOperationException("ApiCall catch UnsupportedOperationException")
    }

    override fun enqueue(callback: Callback<ApiContent<T>>) {
        enqueueApiCall(callback)
    }

    override fun isExecuted(): Boolean = call.isExecuted

    override fun cancel() {
        call.cancel()
    }

    override fun isCanceled(): Boolean = call.isCanceled

    override fun request(): Request = call.request()

    override fun timeout(): Timeout = call.timeout()

    private fun enqueueApiCall(callback: Callback<ApiContent<T>>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Passes the wrapper rather than the inner call, so the callback sees the Call it
                // was enqueued on.
                callback.onResponse(this@ApiCall, handleResponse(response))
            }

            // The code -500 is also used by handleResponse for unusable bodies, so the code alone
            // does not tell these cases apart.
            override fun onFailure(call: Call<T>, t: Throwable) {
                // Failures are delivered as a successful response carrying an ApiError
                callback.onResponse(
                    this@ApiCall,
                    Response.success(ApiContent.ApiError(-500, t.message ?: "unknown error"))

                )
            }
        })
    }

    /**
     * Always returns Response.success, so the outcome lives only in the ApiContent. For example,
     * HTTP 404 gives ApiError(404, message), and HTTP 200 with responseCode 401 gives
     * ApiError(401, respMessage).
     */
    private fun handleResponse(response: Response<T>): Response<ApiContent<T>> {
        val content =
            if (!response.isSuccessful) {
                val code = response.code()
                val error = response.message()
                ApiContent.ApiError(code, error)
            } else {
                response.body()?.let { body ->
                    when (body) {
                        is ApiResponse<*> -> {
                            when (body.responseCode) {
                                200 -> ApiContent.ApiSuccess(body)
                                else -> ApiContent.ApiError(body.responseCode, body.respMessage)
                            }
                        }

                        else -> ApiContent.ApiError(-500, "response.body() is not ApiResponse")
                    }
                } ?: ApiContent.ApiError(-500, "response.body() is null")
            }
        // The HTTP status of the original response is not kept on this wrapper.
        return Response.success(content)
    }
}
