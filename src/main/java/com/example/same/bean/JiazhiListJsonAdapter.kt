/*
 * Converts JSON objects to and from JiazhiList with Moshi, mapping the key values_list to the
 * valuesList property and every other key to the property of the same name. Reading matches each
 * key against a fixed options table, hands the value to one of four shared adapters, and keeps the
 * result in a local variable. Only after the object closes is JiazhiList built from valuesList,
 * and the other properties are copied in only when their keys appeared. Writing emits all twelve
 * keys in a fixed order through the same adapters.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class JiazhiListJsonAdapter(
    moshi: Moshi
): JsonAdapter<JiazhiList>() {

    /**
     * selectName returns the position of a name in this list, and the when branches in fromJson
     * match on that number, so inserting a name here shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("values_list",
        "adid",
        "andriodCode",
        "currentTime",
        "edition",
        "lang",
        "mobileNet",
        "nationSim",
        "projectName",
        "sdkNumber",
        "startTime",
        "stateName")


    /**
     * This adapter is resolved once, at construction, and reused on every call; the third argument
     * only labels the lookup.
     */
    private val listOfJiazhiAdapter =
            moshi.adapter<List<Jiazhi>>(Types.newParameterizedType(List::class.java, Jiazhi::class.java),
            emptySet(),
            "valuesList")


    /**
     * One adapter serves all seven String properties even though it is looked up under the name
     * adid; the Long and Int adapters below are shared the same way.
     */
    private val stringAdapter =
            moshi.adapter<String>(String::class.java,
            emptySet(),
            "adid")


    private val longAdapter =
            moshi.adapter<Long>(Long::class.java,
            emptySet(),
            "currentTime")


    private val intAdapter =
            moshi.adapter<Int>(Int::class.java,
            emptySet(),
            "edition")


    override fun toString(): String =
            StringBuilder(32).append("GeneratedJsonAdapter(").append("JiazhiList").append(')').toString()

    /**
     * A key that arrives twice keeps its last value, because each branch simply reassigns its
     * local. A local still null afterwards means the key was absent, since an explicit JSON null
     * throws unexpectedNull in the branch that reads it.
     */
    override fun fromJson(reader: JsonReader): JiazhiList? {
        var valuesList: List<Jiazhi>? = null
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
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key outside the options table is dropped along with its whole value,
                    // nested structures included, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    valuesList = listOfJiazhiAdapter.fromJson(reader)
                    // Throwing here reports a present but null values_list under both its Kotlin
                    // and JSON names, separately from a missing one, which fails later at
                    // construction.
                    if (valuesList == null) { throw Util.unexpectedNull("valuesList", "values_list", reader) }
                }
                1 -> {
                    adid = stringAdapter.fromJson(reader)
                    if (adid == null) { throw Util.unexpectedNull("adid", "adid", reader) }
                }
                2 -> {
                    andriodCode = stringAdapter.fromJson(reader)
                    if (andriodCode == null) { throw Util.unexpectedNull("andriodCode", "andriodCode", reader) }
                }
                3 -> {
                    currentTime = longAdapter.fromJson(reader)
                    if (currentTime == null) { throw Util.unexpectedNull("currentTime", "currentTime", reader) }
                }
                4 -> {
                    edition = intAdapter.fromJson(reader)
                    if (edition == null) { throw Util.unexpectedNull("edition", "edition", reader) }
                }
                5 -> {
                    lang = stringAdapter.fromJson(reader)
                    if (lang == null) { throw Util.unexpectedNull("lang", "lang", reader) }
                }
                6 -> {
                    mobileNet = stringAdapter.fromJson(reader)
                    if (mobileNet == null) { throw Util.unexpectedNull("mobileNet", "mobileNet", reader) }
                }
                7 -> {
                    nationSim = stringAdapter.fromJson(reader)
                    if (nationSim == null) { throw Util.unexpectedNull("nationSim", "nationSim", reader) }
                }
                8 -> {
                    projectName = stringAdapter.fromJson(reader)
                    if (projectName == null) { throw Util.unexpectedNull("projectName", "projectName", reader) }
                }
                9 -> {
                    sdkNumber = intAdapter.fromJson(reader)
                    if (sdkNumber == null) { throw Util.unexpectedNull("sdkNumber", "sdkNumber", reader) }
                }
                10 -> {
                    startTime = longAdapter.fromJson(reader)
                    if (startTime == null) { throw Util.unexpectedNull("startTime", "startTime", reader) }
                }
                11 -> {
                    stateName = stringAdapter.fromJson(reader)
                    if (stateName == null) { throw Util.unexpectedNull("stateName", "stateName", reader) }
                }
            }
        }
        reader.endObject()
        // Only valuesList is mandatory, so {} throws missingProperty. By contrast,
        // {"values_list":[],"lang":"en"} yields an empty list with lang set to en, and the other
        // ten properties keep whatever JiazhiList assigns, because each line below falls back to
        // the current value.
        return JiazhiList(valuesList ?: throw Util.missingProperty("valuesList", "values_list", reader)).apply {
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

    /**
     * A null value is refused rather than written as JSON null, so callers that need null output
     * must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: JiazhiList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value equals the default, so the output always
        // carries all twelve keys, with values_list first.
        writer.name("values_list")
        listOfJiazhiAdapter.toJson(writer, value_.valuesList)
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
