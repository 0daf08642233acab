/*
 * Converts between JSON objects and InnerAd, where every member is optional because each
 * constructor parameter has a default. fromJson records in a bitmask which of the four members
 * were read. When all four were present it calls the plain constructor; otherwise it calls a
 * reflected constructor that takes the mask and fills in defaults for the bits still set. That
 * constructor is looked up once and kept in constructorRef.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class InnerAdJsonAdapter(moshi: Moshi) : JsonAdapter<InnerAd>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ad_code", "adFormat",
            "closeBtn", "percentAdv")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "adCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "closeBtn")

    /**
     * Being volatile, a constructor stored by one thread is seen by others; threads racing here at
     * worst each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<InnerAd>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("InnerAd").append(')')
    }

    override fun fromJson(reader: JsonReader): InnerAd {
        // Each set bit marks a constructor parameter that still needs its default value
        var mask0 = -1
        var adCode: String? = null
        var adFormat: String? = null
        // These start at 0 rather than null so they can be passed as Int placeholders; while their
        // bit stays set the constructor uses the default instead.
        var closeBtn: Int? = 0
        var percentAdv: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adCode = stringAdapter.fromJson(reader)
                    if (adCode == null) {
                        throw Util.unexpectedNull("adCode", "ad_code", reader)
                    }
                    // Clears bit 0 for adCode; the branches below clear bits 1, 2 and 3 in
                    // parameter order.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    adFormat = stringAdapter.fromJson(reader)
                    if (adFormat == null) {
                        throw Util.unexpectedNull("adFormat", "adFormat", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    closeBtn = intAdapter.fromJson(reader)
                    if (closeBtn == null) {
                        throw Util.unexpectedNull("closeBtn", "closeBtn", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    percentAdv = intAdapter.fromJson(reader)
                    if (percentAdv == null) {
                        throw Util.unexpectedNull("percentAdv", "percentAdv", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 3 cleared gives 0xfffffff0, meaning all four members were read, so the
        // casts only drop nullability.
        return if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            InnerAd(
                adCode = adCode as String,
                adFormat = adFormat as String,
                closeBtn = closeBtn as Int,
                percentAdv = percentAdv as Int
            )
        } else {
            // The signature is the four parameters, then an int for the mask, then the marker
            // type.
            val localConstructor = this.constructorRef ?:
                    InnerAd::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Worked case: an object with only "ad_code" leaves mask0 at 0xfffffffe, so adFormat,
            // closeBtn and percentAdv get their declared defaults; the trailing null fills the
            // marker slot.
            localConstructor.newInstance(
                adCode,
                adFormat,
                closeBtn,
                percentAdv,
                mask0,
                null
            )
        }
    }

    /**
     * A null InnerAd throws rather than writing JSON null; all four members are always written,
     * adCode under "ad_code".
     */
    override fun toJson(writer: JsonWriter, value_: InnerAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ad_code")
        stringAdapter.toJson(writer, value_.adCode)
        writer.name("adFormat")
        stringAdapter.toJson(writer, value_.adFormat)
        writer.name("closeBtn")
        intAdapter.toJson(writer, value_.closeBtn)
        writer.name("percentAdv")
        intAdapter.toJson(writer, value_.percentAdv)
        writer.endObject()
    }
}
