/*
 * An OkHttp interceptor that encodes non-empty request bodies and decodes non-empty response
 * bodies around the network call. Requests pass through NativeLib.formatData, gzip,
 * NativeLib.encrypt and Base64. Responses are Base64-decoded, passed to NativeLib.decrypt and
 * gunzipped, so the server must use the mirror format. If either step throws, the body it received
 * is used unchanged. The URL and both plaintext bodies are written to Logger.
 */
package com.example.api.interceptor

import android.util.Base64
import com.example.aesecb.NativeLib
import com.example.same.utils.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class ApiInterceptor: Interceptor {
    companion object {
        private const val TAG = "ApiInterceptor"
    }

    /**
     * newBuilder copies the method, URL and headers; only the body is swapped.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.d(TAG, "originUrl:${chain.request().url}")
        val request =
            chain.request().newBuilder()
                .method(
                    chain.request().method,
                    handleRequest(chain.request().body)
                )
                .build()

         val response = chain.proceed(request)
         return response.newBuilder().body(handleResponse(response.body)).build()
    }

    // Formats, gzips, encrypts and Base64-encodes the request body; on failure the original body is kept
    private fun handleRequest(body: RequestBody?): RequestBody? {
        body ?: return body
        // An unknown length (-1) is not 0, so such bodies are still encoded.
        if (body.contentLength() == 0L) return body
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val originRequest = buffer.use { it.readByteArray() }

            Logger.d(TAG, "originRequest:${originRequest.toString(Charsets.UTF_8)}")

            // The output of formatData, not the raw body, is what gets compressed.
            val formattedRequest = NativeLib.formatData(originRequest)

            val byteArrayOutputStream = ByteArrayOutputStream()
            val compressedRequest =
                byteArrayOutputStream.use { outStream ->
                    GZIPOutputStream(outStream).use { zipStream ->
                        zipStream.write(formattedRequest)
                        // Closing the GZIP stream at the end of this block writes the gzip
                        // trailer. That is why toByteArray is read only after the block ends.
                        zipStream.flush()
                    }
                    outStream.flush()
                    // NO_WRAP keeps the Base64 text on one line; handleResponse decodes with the
                    // same flag.
                    Base64.encode(NativeLib.encrypt(outStream.toByteArray()), Base64.NO_WRAP)
                }

            // Keeps the original content type even though the bytes are now Base64 text.
            compressedRequest.toRequestBody(body.contentType(), 0, compressedRequest.size)
        } catch (e: Exception) {
            // Any exception sends the original body instead.
            e.printStackTrace()
            body
        }
    }

    // Reverses handleRequest's encoding: Base64-decodes, decrypts and gunzips the response body
    private fun handleResponse(body: ResponseBody?): ResponseBody? {
        body ?: return body
        // As with requests, an unknown length (-1) still goes through decoding.
        return if (body.contentLength() == 0L) {
            body
        } else {
            try {
                // Reads the whole response into memory before decoding.
                val response = body.byteStream().readBytes()
                val decryptedResponse = NativeLib.decrypt(Base64.decode(response, Base64.NO_WRAP))
                val originResponse =
                    ByteArrayOutputStream().use { outputStream ->
                        GZIPInputStream(
                            ByteArrayInputStream(
                                decryptedResponse,
                                0,
                                decryptedResponse.size
                            )
                        ).use {
                            // readBytes inflates the whole gzip stream, and use then closes it.
                            outputStream.write(it.readBytes())
                        }
                        outputStream.flush()
                        outputStream.toByteArray()
                    }

                Logger.d(TAG, "originResponse:${originResponse.toString(Charsets.UTF_8)}")
                // The new body gets its length from the decoded bytes and keeps the original
                // content type.
                originResponse.toResponseBody(body.contentType())
            } catch (e: Exception) {
                // For example, a body that is not Base64 or not gzip lands here, and the body is
                // returned as is.
                e.printStackTrace()
                body
            }
        }
    }
}
