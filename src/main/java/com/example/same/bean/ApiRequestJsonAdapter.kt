/*
 * Converts ApiRequest objects to and from JSON objects with Moshi, mapping eleven JSON keys onto
 * the properties, two of which (current_time and state_name) are in snake case. fromJson matches
 * each key by its index in options, reads the value through one of three shared adapters, and
 * clears that index's bit in a mask. Once the object closes, the mask decides between the primary
 * constructor and a defaults constructor found by reflection and cached in constructorRef. toJson
 * writes every property back under the same keys in a fixed order.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRequest>() {
    /**
     * Key order matters: selectName returns the position in this list, and both the when branches
     * in fromJson and the mask bits use that position, so key i clears bit 1 shl i (lang, at index
     * 4, clears 16).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adid", "andriodCode", "current_time", "edition", "lang",
            "mobileNet", "nationSim", "projectName", "sdkNumber", "startTime", "state_name")

    /**
     * One adapter per value type is shared by all properties of that type; the last argument is
     * only the property name Moshi uses in its error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "currentTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "edition")

    /**
     * Filled on the first fromJson call that misses a key and volatile so other threads see the
     * cached constructor, though concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ApiRequest>? = null

    /**
     * The capacity 32 is exactly the length of GeneratedJsonAdapter(ApiRequest): 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ApiRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiRequest {
        var adid: String? = null
        var andriodCode: String? = null
        // Primitive-typed locals start at zero rather than null, but any that stay unread are
        // replaced by the constructor's defaults, because their mask bit is still set.
        var currentTime: Long? = 0L
        var edition: Int? = 0
        var lang: String? = null
        var mobileNet: String? = null
        var nationSim: String? = null
        var projectName: String? = null
        var sdkNumber: Int? = 0
        var startTime: Long? = 0L
        var stateName: String? = null
        // All 32 bits start set and each key read clears its own bit, so set bits among the low
        // eleven mark properties absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property is rejected here with an error naming
                    // both the Kotlin property and the JSON key; a key that appears twice is read
                    // twice, and the later value wins.
                    adid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adid",
                            "adid", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    andriodCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("andriodCode", "andriodCode", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // The JSON key current_time differs from the property name, which is why
                    // unexpectedNull receives both.
                    currentTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTime", "current_time", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    edition = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("edition", "edition", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    mobileNet = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileNet", "mobileNet", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    nationSim = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nationSim", "nationSim", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    projectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectName", "projectName", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    sdkNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkNumber", "sdkNumber", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    stateName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stateName", "state_name", reader)
                    mask0 = mask0 and 1024.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All eleven fields present: call the primary constructor directly
        return if (mask0 == 0xfffff800.toInt()) {
            // mask0 equals 0xfffff800 only when bits 0 to 10 (0x7FF) are all cleared, so every !!
            // below holds.
            ApiRequest(
                adid = adid!!,
                andriodCode = andriodCode!!,
                currentTime = currentTime!!,
                edition = edition!!,
                lang = lang!!,
                mobileNet = mobileNet!!,
                nationSim = nationSim!!,
                projectName = projectName!!,
                sdkNumber = sdkNumber!!,
                startTime = startTime!!,
                stateName = stateName!!
            )
        } else {
            // Otherwise the defaults constructor takes the eleven values, then the mask as an Int,
            // then the marker. For example, with lang missing the mask is 0xfffff810, bit 4 set,
            // so that constructor uses lang's declared default and ignores the null passed for it.
            val localConstructor = this.constructorRef ?:
                ApiRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java,
					    Long::class.javaPrimitiveType,
					    Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
					    Long::class.javaPrimitiveType,
                        String::class.java,
					    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Caches the looked-up constructor so later partial objects skip the
                    // reflective lookup.
                    this.constructorRef = it
                }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot; mask0 is passed
            // unchanged, and its bits above 10 are set but match no parameter.
            localConstructor.newInstance(
                adid,
                andriodCode,
                currentTime,
                edition,
                lang,
                mobileNet,
                nationSim,
                projectName,
                sdkNumber,
                startTime,
                stateName,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects a null value with an exception instead of writing JSON null, so callers wanting null
     * output use nullSafe(). Every property is written, so the output always has all eleven keys,
     * with current_time and state_name in snake case.
     */
    override fun toJson(writer: JsonWriter, value_: ApiRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adid")
        stringAdapter.toJson(writer, value_.adid)
        writer.name("andriodCode")
        stringAdapter.toJson(writer, value_.andriodCode)
        writer.name("current_time")
        longAdapter.toJson(writer, value_.currentTime)
        writer.name("edition")
        intAdapter.toJson(writer, value_.edition)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("mobileNet")
        stringAdapter.toJson(writer, value_.mobileNet)
        writer.name("nationSim")
        stringAdapter.toJson(writer, value_.nationSim)
        writer.name("projectName")
        stringAdapter.toJson(writer, value_.projectName)
        writer.name("sdkNumber")
        intAdapter.toJson(writer, value_.sdkNumber)
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("state_name")
        stringAdapter.toJson(writer, value_.stateName)
        writer.endObject()
    }
}
