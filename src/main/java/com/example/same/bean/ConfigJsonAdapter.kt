/*
 * Reads and writes Config as a JSON object through Moshi. fromJson matches keys against options,
 * parses both Int fields with one shared adapter and port with a string adapter, and clears one
 * mask bit for each field found. A full mask goes to the normal constructor, and any other mask
 * goes to the reflected default-argument constructor cached in constructorRef. toJson always emits
 * the three keys in a fixed order.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Config>() {
    /**
     * Filled on the first call that needs defaults; volatile so a constructor stored by one thread
     * is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<Config>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("connStrategyType", "port",
            "timeExceeded")

    /**
     * Serves both connStrategyType and timeExceeded.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "connStrategyType")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "port")

    override fun toString(): String = "GeneratedJsonAdapter(${"Config"})"

    override fun fromJson(reader: JsonReader): Config {
        // These starting values are placeholders; for a missing key the default comes from Config
        // itself, not from here.
        var connStrategyType: Int? = 0
        var port: String? = null
        // If timeExceeded is absent, this 0 is not used: its mask bit stays set and the
        // constructor applies Config's default of 5.
        var timeExceeded: Int? = 0
        // Bits 0, 1 and 2 track connStrategyType, port and timeExceeded, and a cleared bit means
        // that key was read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its value are skipped without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws rather than taking the default.
                    connStrategyType = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("connStrategyType",
                            "connStrategyType", reader)
                    mask = mask and 0b11111111_11111111_11111111_11111110.toInt()
                }
                1 -> {
                    port = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("port", "port", reader)
                    mask = mask and 0b11111111_11111111_11111111_11111101.toInt()
                }
                2 -> {
                    timeExceeded = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeExceeded", "timeExceeded", reader)
                    mask = mask and 0b11111111_11111111_11111111_11111011.toInt()
                }
            }
        }
        reader.endObject()
        // Only input with all three keys gives ...11111000; for example {"port":"x"} leaves
        // ...11111101 and yields Config(0, "x", 5).
        return if (mask == 0b11111111_11111111_11111111_11111000.toInt()) {
            // Standard constructor
            Config(
                connStrategyType = connStrategyType!!,
                port = port!!,
                timeExceeded = timeExceeded!!
            )
        } else {
            // Reflective constructor: Uses additional constructor marker param to use DefaultConstructorMarker
            val localConstructor: Constructor<Config> = this.constructorRef ?:
                Config::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask marks which arguments to replace with defaults, and the trailing null fills
            // the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                connStrategyType,
                port,
                timeExceeded,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Config?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, defaults included.
        writer.beginObject()
        writer.name("connStrategyType")
        intAdapter.toJson(writer, value_.connStrategyType)
        writer.name("port")
        stringAdapter.toJson(writer, value_.port)
        writer.name("timeExceeded")
        intAdapter.toJson(writer, value_.timeExceeded)
        writer.endObject()
    }
}
