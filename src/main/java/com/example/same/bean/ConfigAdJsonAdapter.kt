/*
 * Converts ConfigAd objects to and from JSON objects with Moshi. fromJson reads keys in any order
 * and hands each known value to a child adapter for its type. It records in a bit mask which of
 * the four fields appeared, and that mask picks either the plain constructor or Kotlin's synthetic
 * default-argument constructor. The synthetic constructor is found by reflection and cached in
 * constructorRef. toJson writes all four fields back in one fixed order.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigAd>() {
    /**
     * Set after the first reflective lookup and reused afterwards; it is volatile so other threads
     * see the stored value, and concurrent first calls may each look the constructor up once.
     */
    @Volatile
    private var constructorRef: Constructor<ConfigAd>? = null

    /**
     * Each name's position here is the index selectName returns, so the branches 0 to 3 below
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adPreload", "advPlace",
            "innerAdList", "openSwitch")

    /**
     * Shared by adPreload and openSwitch; the name argument only labels error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "adPreload")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "advPlace")

    private val listOfInnerAdAdapter: JsonAdapter<List<InnerAd>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InnerAd::class.java),
            emptySet(), "innerAdList")

    override fun toString(): String = "GeneratedJsonAdapter(${"ConfigAd"})"

    override fun fromJson(reader: JsonReader): ConfigAd {
        var adPreload: Boolean? = false
        var advPlace: String? = null
        var innerAdList: List<InnerAd>? = null
        var openSwitch: Boolean? = false
        // Every bit starts set, and each field that is read clears its own bit, from adPreload at
        // bit 0 to openSwitch at bit 3; a bit still set later tells the constructor to use that
        // property's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are dropped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default,
                    // because the property is non-null.
                    adPreload = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("adPreload", "adPreload", reader)
                    mask = mask and 0b11111111_11111111_11111111_11111110.toInt()
                }
                1 -> {
                    advPlace = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("advPlace", "advPlace", reader)
                    mask = mask and 0b11111111_11111111_11111111_11111101.toInt()
                }
                2 -> {
                    innerAdList = listOfInnerAdAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("innerAdList", "innerAdList", reader)
                    mask = mask and 0b11111111_11111111_11111111_11111011.toInt()
                }
                3 -> {
                    openSwitch = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("openSwitch", "openSwitch", reader)
                    mask = mask and 0b11111111_11111111_11111111_11110111.toInt()
                }
            }
        }
        reader.endObject()
        // When all four fields are read, the mask is exactly ...11110000 and no defaults are
        // needed; input holding only advPlace leaves ...11111101, so bits 0, 2 and 3 select the
        // defaults false, an empty list and false.
        return if (mask == 0b11111111_11111111_11111111_11110000.toInt()) {
            // Standard constructor
            ConfigAd(
                adPreload = adPreload!!,
                advPlace = advPlace!!,
                innerAdList = innerAdList!!,
                openSwitch = openSwitch!!
            )
        } else {
            // Reflective constructor: Uses additional constructor marker param to use DefaultConstructorMarker
            val localConstructor: Constructor<ConfigAd> = this.constructorRef ?:
                ConfigAd::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The false and null placeholders for missing fields are ignored because their mask
            // bits are set; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                adPreload,
                advPlace,
                innerAdList,
                openSwitch,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ConfigAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Default values are written as well, so the output always carries all four keys.
        writer.beginObject()
        writer.name("adPreload")
        booleanAdapter.toJson(writer, value_.adPreload)
        writer.name("advPlace")
        stringAdapter.toJson(writer, value_.advPlace)
        writer.name("innerAdList")
        listOfInnerAdAdapter.toJson(writer, value_.innerAdList)
        writer.name("openSwitch")
        booleanAdapter.toJson(writer, value_.openSwitch)
        writer.endObject()
    }
}
