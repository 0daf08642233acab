/*
 * Converts Connected objects to and from JSON with thirteen keys. Two of them, currentServer and
 * userIp, are constructor properties; the other eleven are properties assigned after construction.
 * A Moshi adapter for each type (CurrentServer, String, Long and Int) is fetched once and shared
 * by every field of that type. fromJson collects values into nullable locals in any key order and
 * skips unknown keys. It then builds the object and copies in whichever extra values appeared.
 * toJson writes every key each time.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConnectedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Connected>() {
    /**
     * The index of each name here is the case number matched in fromJson, so adding a key means
     * extending both this list and the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentServer", "userIp", "adid", "andriodCode",
            "currentTime", "edition", "lang", "mobileNet", "nationSim", "projectName", "sdkNumber", "startTime",
            "stateName")

    private val currentServerAdapter: JsonAdapter<CurrentServer> =
            moshi.adapter(CurrentServer::class.java, emptySet(), "currentServer")

    /**
     * This one adapter serves userIp and all seven other String keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userIp")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "currentTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "edition")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("Connected")
        append(')')
    }

    /**
     * Each typed adapter moves the reader past the value it reads. The skip branch must consume
     * both the name and the value to keep the reader aligned.
     */
    override fun fromJson(reader: JsonReader): Connected {
        reader.beginObject()
        var currentServer: CurrentServer? = null
        var userIp: String? = null
        var adid: String? = null
        var andriodCode: String? = null
        var currentTime: Long? = null
        var edition: Int? = null
        var lang: String? = null
        var mobileNet: String? = null
        var nationSim: String? = null
        var projectName: String? = null
        var sdkNumber: Int? = null
        var startTime: Long? = null
        var stateName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentServer = currentServerAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentServer", "currentServer", reader)
                // An explicit JSON null for any key throws here, while a required key that never
                // appears is reported only after the whole object is read.
                1 -> userIp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userIp", "userIp", reader)
                2 -> adid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adid", "adid", reader)
                3 -> andriodCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("andriodCode",
                        "andriodCode", reader)
                4 -> currentTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTime",
                        "currentTime", reader)
                5 -> edition = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("edition", "edition", reader)
                6 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang", reader)
                7 -> mobileNet = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mobileNet", "mobileNet", reader)
                8 -> nationSim = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("nationSim", "nationSim", reader)
                9 -> projectName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("projectName", "projectName", reader)
                10 -> sdkNumber = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sdkNumber", "sdkNumber", reader)
                11 -> startTime = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                12 -> stateName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("stateName", "stateName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only currentServer and userIp are required; if either key never appeared,
        // missingProperty raises an error naming it.
        return Connected(
            currentServer = currentServer ?: throw Util.missingProperty("currentServer", "currentServer", reader),
												userIp = userIp ?: throw Util.missingProperty("userIp", "userIp", reader)
								).apply {
            // For each optional property, an absent key keeps the value the new object already
            // holds. For example, JSON with no edition key leaves the object's own edition instead
            // of overwriting it.
            this.adid = adid ?: this.adid
            this.andriodCode = andriodCode ?: this.andriodCode
            this.currentTime = currentTime ?: this.currentTime
            this.edition = edition ?: this.edition
            this.lang = lang ?: this.lang
            this.mobileNet = mobileNet ?: this.mobileNet
            this.nationSim = nationSim ?: this.nationSim
            this.projectName = projectName ?: this.projectName
            this.sdkNumber = sdkNumber ?: this.sdkNumber
            this.startTime = startTime ?: this.startTime
            this.stateName = stateName ?: this.stateName
        }
    }

    override fun toJson(writer: JsonWriter, value_: Connected?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and the eleven extra properties
        // are written even when no JSON ever set them.
        writer.beginObject()
        writer.name("currentServer")
        currentServerAdapter.toJson(writer, value_.currentServer)
        writer.name("userIp")
        stringAdapter.toJson(writer, value_.userIp)
        writer.name("adid")
        stringAdapter.toJson(writer, value_.adid)
        writer.name("andriodCode")
        stringAdapter.toJson(writer, value_.andriodCode)
        writer.name("currentTime")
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
        writer.name("stateName")
        stringAdapter.toJson(writer, value_.stateName)
        writer.endObject()
    }
}
