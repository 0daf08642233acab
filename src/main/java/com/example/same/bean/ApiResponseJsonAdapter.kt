/*
 * Converts ApiResponse<T> to and from JSON with Moshi, delegating the response payload to an
 * adapter built for the single concrete type argument supplied at construction. fromJson tracks in
 * a bit mask which of the four defaulted keys were read. It then builds the object with the
 * primary constructor when all four were present, and otherwise with the defaults constructor
 * found by reflection and cached in constructorRef. toJson writes all five keys back in a fixed
 * order.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<ApiResponse<T>>() {
    /**
     * Moshi passes the resolved type arguments of ApiResponse here. Exactly one is needed because
     * types[0] below becomes the payload's type, and any other count fails construction with
     * IllegalArgumentException.
     */
    init {
        require(types.size == 1) {
            buildString {
                append("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ")
                append(types.size)
            }
        }
    }

    /**
     * List position is both the when branch in fromJson and the mask bit, so errCode clears 1,
     * errorMessage 2, respMessage 4 and responseCode 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errCode", "errorMessage", "respMessage", "response",
            "responseCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "errCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "errorMessage")

    /**
     * Built for types[0], so a caller asking for, say, ApiResponse<List<String>> gets a list
     * adapter here; nothing in this class rejects a JSON null for the payload.
     */
    private val nullableTNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(),
            "response")

    @Volatile
    private var constructorRef: Constructor<ApiResponse<T>>? = null

    /**
     * 33 is the length of GeneratedJsonAdapter(ApiResponse): 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiResponse<T> {
        var errCode: Int? = 0
        var errorMessage: String? = null
        var respMessage: String? = null
        var response: T? = null
        var responseCode: Int? = 0
        // Starts with all bits set; reading errCode, errorMessage, respMessage or responseCode
        // each clears one bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null errCode, errorMessage, respMessage or responseCode is rejected with
                    // an exception naming the property and the key, while a repeated key just
                    // overwrites the earlier value.
                    errCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errCode",
                            "errCode", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    respMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("respMessage", "respMessage", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // The mask is not touched here because response has no default. A JSON null, as
                    // error replies send, is kept as null.
                    response = nullableTNullableAnyAdapter.fromJson(reader)
                }
                4 -> {
                    responseCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseCode", "responseCode", reader)
                    mask0 = mask0 and 16.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All defaulted fields present: call the primary constructor directly
        return if (mask0 == 0xffffffe8.toInt()) {
            // 0xffffffe8 is -1 with bits 0, 1, 2 and 4 cleared (1 + 2 + 4 + 16 = 23 = 0x17), so
            // this branch runs only when all four defaulted keys were read.
            ApiResponse(
                errCode = errCode!!,
                errorMessage = errorMessage!!,
                respMessage = respMessage!!,
                // A missing response key also leaves null, so the reply's code and message still arrive.
                response = response as T,
                responseCode = responseCode!!
            )
        } else {
            // For example, {"errCode":1,"response":null} leaves the mask at 0xfffffffe, so this
            // path runs and the defaults constructor fills errorMessage and respMessage with empty
            // strings and responseCode with 0. Its T parameter is erased to Any, which is why
            // Any::class.java appears in the lookup.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                (ApiResponse::class.java.getDeclaredConstructor(Int::class.java,
                        String::class.java,
                        String::class.java,
                        Any::class.java,
                        Int::class.java,
                        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ApiResponse<T>>).also {
                    // Cached so later responses that miss a key skip the reflective lookup.
                    this.constructorRef = it
                }
            // Here bit 3 of the mask is still set, but it is ignored because response has no
            // default; the value read, or null, is always supplied.
            localConstructor.newInstance(
                errCode,
                errorMessage,
                respMessage,
                response,
                responseCode,
                mask0,
                null
            )
        }
    }

    /**
     * A null ApiResponse throws instead of writing JSON null, whereas a null payload inside it is
     * handed to the payload adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ApiResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errCode")
        intAdapter.toJson(writer, value_.errCode)
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value_.errorMessage)
        writer.name("respMessage")
        stringAdapter.toJson(writer, value_.respMessage)
        writer.name("response")
        nullableTNullableAnyAdapter.toJson(writer, value_.response)
        writer.name("responseCode")
        intAdapter.toJson(writer, value_.responseCode)
        writer.endObject()
    }
}
