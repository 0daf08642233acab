/*
 * The outcome of an API call: a body, or an error code with a message. ApiError extends
 * ApiContent<Nothing>, so it fits any T.
 */
package com.example.api.callFactory

sealed class ApiContent<out T> {
    data class ApiSuccess<out T>(val content: T) : ApiContent<T>()
    data class ApiError(val code: Int, val message: String) : ApiContent<Nothing>()
}
