/*
 * Turns a JSON object into a Feedback and back, using one shared adapter for each of the String,
 * Long and Int types. fromJson walks the object once, matching each name by its index in the
 * options table and holding every value in a local. Only after the object closes does it build
 * Feedback from the five required values, then overwrite whichever of the eleven mutable
 * properties were present. toJson writes all sixteen names in a fixed order, with the property
 * packageX under the JSON key "package". A JSON null for any member, or a missing required member,
 * stops the read with an exception.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class FeedbackJsonAdapter(moshi: Moshi) : JsonAdapter<Feedback>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; for example "lang" yields 9 and lands in the lang local.
     * Reordering or adding a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country", "email",
            "feedRemark", "feedTitle", "package", "adid", "andriodCode", "currentTime", "edition",
            "lang", "mobileNet", "nationSim", "projectName", "sdkNumber", "startTime",
            "stateName")

    /**
     * One String adapter serves all twelve String members; the trailing name only labels errors
     * from this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "country")

    /**
     * Looked up for the primitive long type and shared by currentTime and startTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "currentTime")

    /**
     * Shared by edition and sdkNumber.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "edition")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Feedback").append(')')
    }

    /**
     * Every local starts as null, so after the loop null means the member never appeared in the
     * object.
     */
    override fun fromJson(reader: JsonReader): Feedback {
        var country: String? = null
        var email: String? = null
        var feedRemark: String? = null
        var feedTitle: String? = null
        var packageX: String? = null
        var adid: String? = null
        var andriodCode: String? = null
        var _currentTime: Long? = null
        var _edition: Int? = null
        var lang: String? = null
        var mobileNet: String? = null
        var nationSim: String? = null
        var projectName: String? = null
        var _sdkNumber: Int? = null
        var _startTime: Long? = null
        var stateName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options; duplicate names are not rejected,
            // so a later occurrence overwrites the earlier value.
            when (reader.selectName(options)) {
                // A member that is present but holds JSON null fails at once with unexpectedNull;
                // absent members are only checked after the loop.
                0 -> country = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("country", "country", reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("email", "email", reader)
                2 -> feedRemark = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("feedRemark", "feedRemark", reader)
                3 -> feedTitle = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("feedTitle", "feedTitle", reader)
                // The JSON key is "package" while the property is packageX, so the two names
                // passed here differ.
                4 -> packageX = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("packageX", "package", reader)
                5 -> adid = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("adid", "adid", reader)
                6 -> andriodCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("andriodCode", "andriodCode", reader)
                7 -> _currentTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("currentTime", "currentTime", reader)
                8 -> _edition = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("edition", "edition", reader)
                9 -> lang = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lang", "lang", reader)
                10 -> mobileNet = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mobileNet", "mobileNet", reader)
                11 -> nationSim = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("nationSim", "nationSim", reader)
                12 -> projectName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("projectName", "projectName", reader)
                13 -> _sdkNumber = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sdkNumber", "sdkNumber", reader)
                14 -> _startTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("startTime", "startTime", reader)
                15 -> stateName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("stateName", "stateName", reader)
                -1 -> {
                    // An unknown member is consumed, name and value both, including any nested
                    // object or array, so the reader is left at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only these five constructor arguments are required: an object lacking "package" throws
        // missingProperty here even when every other member was read.
        val result = Feedback(
                country = country ?: throw Util.missingProperty("country", "country", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                feedRemark = feedRemark ?: throw Util.missingProperty("feedRemark", "feedRemark",
                        reader),
                feedTitle = feedTitle ?: throw Util.missingProperty("feedTitle", "feedTitle",
                        reader),
                packageX = packageX ?: throw Util.missingProperty("packageX", "package", reader)
        )
        // Properties outside the constructor keep their defaults unless present in the JSON
        result.adid = adid ?: result.adid
        result.andriodCode = andriodCode ?: result.andriodCode
        result.currentTime = _currentTime ?: result.currentTime
        result.edition = _edition ?: result.edition
        result.lang = lang ?: result.lang
        result.mobileNet = mobileNet ?: result.mobileNet
        result.nationSim = nationSim ?: result.nationSim
        result.projectName = projectName ?: result.projectName
        result.sdkNumber = _sdkNumber ?: result.sdkNumber
        result.startTime = _startTime ?: result.startTime
        result.stateName = stateName ?: result.stateName
        return result
    }

    /**
     * A null value throws instead of writing JSON null, so callers that need nulls must go through
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Feedback?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every member is written, even one still holding its default, in the same order as the
        // options table.
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("feedRemark")
        stringAdapter.toJson(writer, value_.feedRemark)
        writer.name("feedTitle")
        stringAdapter.toJson(writer, value_.feedTitle)
        // packageX goes out under "package", the same key fromJson reads it from.
        writer.name("package")
        stringAdapter.toJson(writer, value_.packageX)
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
