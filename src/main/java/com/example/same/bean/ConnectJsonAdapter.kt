/*
 * Converts Connect objects to and from JSON objects that have the keys "configs" and "policy". A
 * Moshi adapter for a list of Config and one for a primitive Int are fetched once and reused.
 * fromJson reads the keys in any order, skips unknown keys, and uses a bit mask to record which
 * keys it saw. If both keys appear, it calls the primary constructor. Otherwise it calls Kotlin's
 * synthetic defaults constructor through reflection, caches that constructor in constructorRef,
 * and passes the mask so unread parameters take their declared defaults. toJson always writes both
 * keys.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Connect>() {
    /**
     * The order of keys here sets the index that selectName returns: 0 for configs, 1 for policy,
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configs", "policy")

    private val listOfConfigAdapter: JsonAdapter<List<Config>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Config::class.java), emptySet(),
            "configs")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "policy")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("Connect")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Connect {
        reader.beginObject()
        var configs: List<Config>? = null
         var policy: Int? = 0
        // All bits start set, and reading a key clears its bit, so a bit still set later marks a
        // parameter to fill from its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configs = listOfConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configs",
                    "configs", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    policy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy", "policy", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys were read, the mask is -1 and ~1 and ~2 = -4, so the primary constructor is
        // enough; any other value needs the defaults constructor.
        return if (mask0 == -4) {
            Connect(
                configs = configs!!,
                policy = policy!!
            )
        } else {
            // The two Int parameter types are for policy and for the mask, followed by the marker
            // type that picks the synthetic constructor.
            val localConstructor: Constructor<Connect> = this.constructorRef ?:
                Connect::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                configs,
                policy,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Connect?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configs")
        listOfConfigAdapter.toJson(writer, value_.configs)
        writer.name("policy")
        intAdapter.toJson(writer, value_.policy)
        writer.endObject()
    }

    /**
     * Volatile makes a cached constructor visible to other threads; if two threads race, both just
     * look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Connect>? = null
}
