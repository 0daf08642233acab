/*
 * Reads and writes KnotLists as a JSON object whose four keys match the Kotlin property names.
 * fromJson walks the object once, stores each recognized value in a nullable local and skips
 * unknown keys. It then builds KnotLists only if all four keys were present. toJson writes all
 * four keys in declaration order.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KnotListsJsonAdapter(
    moshi: Moshi
): JsonAdapter<KnotLists>() {

    /**
     * selectName returns the position of a name in this list, which the when branches in fromJson
     * match by number.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("fadeTime",
        "note",
        "protoConn",
        "stateConnect")


    private val longAdapter =
            moshi.adapter<Long>(Long::class.java,
            emptySet(),
            "fadeTime")


    private val stringAdapter =
            moshi.adapter<String>(String::class.java,
            emptySet(),
            "note")


    /**
     * This adapter reads both protoConn and stateConnect, even though it is looked up under the
     * name protoConn.
     */
    private val intAdapter =
            moshi.adapter<Int>(Int::class.java,
            emptySet(),
            "protoConn")


    override fun toString(): String =
            StringBuilder(31).append("GeneratedJsonAdapter(").append("KnotLists").append(')').toString()

    /**
     * Key order in the input does not matter, and a repeated key keeps its last value. An explicit
     * JSON null for any field throws unexpectedNull at once.
     */
    override fun fromJson(reader: JsonReader): KnotLists? {
        var fadeTime: Long? = null
        var note: String? = null
        var protoConn: Int? = null
        var stateConnect: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fadeTime = longAdapter.fromJson(reader)
                    if (fadeTime == null) { throw Util.unexpectedNull("fadeTime", "fadeTime", reader) }
                }
                1 -> {
                    note = stringAdapter.fromJson(reader)
                    if (note == null) { throw Util.unexpectedNull("note", "note", reader) }
                }
                2 -> {
                    protoConn = intAdapter.fromJson(reader)
                    if (protoConn == null) { throw Util.unexpectedNull("protoConn", "protoConn", reader) }
                }
                3 -> {
                    stateConnect = intAdapter.fromJson(reader)
                    if (stateConnect == null) { throw Util.unexpectedNull("stateConnect", "stateConnect", reader) }
                }
            }
        }
        reader.endObject()
        // Every field is required. For example, {"fadeTime":5,"note":"a","protoConn":1} ends
        // without stateConnect, so this line throws missingProperty naming it, because KnotLists
        // has no defaults to fall back on.
        return KnotLists(fadeTime ?: throw Util.missingProperty("fadeTime", "fadeTime", reader),
            note ?: throw Util.missingProperty("note", "note", reader),
            protoConn ?: throw Util.missingProperty("protoConn", "protoConn", reader),
            stateConnect ?: throw Util.missingProperty("stateConnect", "stateConnect", reader))
    }

    /**
     * A null value is refused instead of being written as JSON null; wrap the adapter with
     * nullSafe where a nullable value is needed.
     */
    override fun toJson(writer: JsonWriter, value_: KnotLists?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fadeTime")
        longAdapter.toJson(writer, value_.fadeTime)
        writer.name("note")
        stringAdapter.toJson(writer, value_.note)
        writer.name("protoConn")
        intAdapter.toJson(writer, value_.protoConn)
        writer.name("stateConnect")
        intAdapter.toJson(writer, value_.stateConnect)
        writer.endObject()
    }
}
