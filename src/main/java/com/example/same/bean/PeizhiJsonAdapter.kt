/*
 * Converts a Peizhi to and from a JSON object with Moshi, mapping each of its fifteen properties
 * to a fixed JSON key, for example refreshGap to config_space. The constructor fetches one
 * delegate adapter per value type from the Moshi instance, and both directions route every
 * property through them. fromJson reads keys in any order into local variables and clears one bit
 * per property in a mask. It then calls either the primary constructor or, when some keys were
 * absent, a defaults constructor looked up by reflection and cached in constructorRef. toJson
 * writes all fifteen keys in one fixed order, so its output carries every key fromJson recognises.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PeizhiJsonAdapter(moshi: Moshi) : JsonAdapter<Peizhi>() {
    /**
     * The position of each name here is the index selectName returns and the case handled in
     * fromJson, so reordering this list means renumbering those cases and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configAd", "connects", "updateMessage", "loading_max", "nav_max", "adextra", "config_space", "linktime_max", "linkmb_max", "firstcountry", "adstart_first", "adrequest_ture", "userlead", "adextra_vpsback", "adextra_settingback")

    /**
     * The last argument only labels the adapter in Moshi's error messages; list elements are
     * decoded by whatever adapters this Moshi instance holds for ConfigAd and Connect.
     */
    private val listOfConfigAdAdapter: JsonAdapter<List<ConfigAd>> = moshi.adapter(Types.newParameterizedType(List::class.java, ConfigAd::class.java), emptySet(), "configAd")

    private val listOfConnectAdapter: JsonAdapter<List<Connect>> = moshi.adapter(Types.newParameterizedType(List::class.java, Connect::class.java), emptySet(), "connects")

    private val nullableUpdateMessageAdapter: JsonAdapter<UpdateMessage> = moshi.adapter(UpdateMessage::class.java, emptySet(), "updateMessage")

    /**
     * One adapter per value type is shared by every property of that type, so intAdapter serves
     * both loading_max and nav_max, and booleanAdapter serves six properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "loadingMax")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "adExtra")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "refreshGap")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstCountry")

    /**
     * Filled lazily on the first object that lacks a key; Volatile publishes it to other threads,
     * and a race between two threads only repeats the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Peizhi>? = null

    /**
     * A capacity of 28 holds the whole text, so the builder never grows.
     */
    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Peizhi").append(')')
        }

    override fun fromJson(reader: JsonReader): Peizhi {
        // Reference properties start as null and primitives as zero or false; for any property
        // whose mask bit stays set, these placeholders are replaced by the declared default.
        var configAd: List<ConfigAd>? = null
        var connects: List<Connect>? = null
        var updateMessage: UpdateMessage? = null
        var loadingMax: Int = 0
        var navMax: Int = 0
        var adExtra: Boolean = false
        var refreshGap: Long = 0L
        var linkTimeMax: Long = 0L
        var linkMbMax: Long = 0L
        var firstCountry: String? = null
        var adStartFirst: Boolean = false
        var adRequestTrue: Boolean = false
        var userlead: Boolean = false
        var adExtraVpsback: Boolean = false
        var adExtraSettingback: Boolean = false
        // A set bit marks a property that was not read and keeps its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 when
            // the name is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including nested objects or arrays, must
                    // be consumed, or the next pass of the loop would start in the middle of a
                    // value.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws a JsonDataException naming both the property and the key;
                    // a repeated key simply overwrites the earlier value and clears the same bit
                    // again.
                    configAd = listOfConfigAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configAd", "configAd", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    connects = listOfConnectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connects", "connects", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // updateMessage is the only property that accepts null, so an explicit null is
                    // kept and still counts as present.
                    updateMessage = nullableUpdateMessageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    loadingMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadingMax", "loading_max", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    navMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navMax", "nav_max", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    adExtra = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adExtra", "adextra", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // The property refreshGap is read from the key config_space, and
                    // unexpectedNull reports both names.
                    refreshGap = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshGap", "config_space", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    linkTimeMax = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkTimeMax", "linktime_max", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    linkMbMax = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkMbMax", "linkmb_max", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    firstCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstCountry", "firstcountry", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    adStartFirst = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adStartFirst", "adstart_first", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    // Matching is exact against the spelling in options, adrequest_ture, so any
                    // other spelling falls to the -1 branch and is skipped.
                    adRequestTrue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adRequestTrue", "adrequest_ture", reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    userlead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userlead", "userlead", reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    adExtraVpsback = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adExtra_vpsback", "adextra_vpsback", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    adExtraSettingback = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adExtra_settingback", "adextra_settingback", reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
            }
        }
        reader.endObject()
        // Bits 0 to 14 belong to the fifteen properties and the upper seventeen bits never change,
        // so 0xffff8000 means every key was seen. If only nav_max is missing, bit 4 stays set,
        // mask0 is 0xffff8010, and the else branch runs.
        if (mask0 == 0xffff8000.toInt()) {
            // All properties were read, so the primary constructor can be used directly.
            return Peizhi(
                configAd = configAd as List<ConfigAd>,
                connects = connects as List<Connect>,
                updateMessage = updateMessage,
                loadingMax = loadingMax,
                navMax = navMax,
                adExtra = adExtra,
                refreshGap = refreshGap,
                linkTimeMax = linkTimeMax,
                linkMbMax = linkMbMax,
                firstCountry = firstCountry as String,
                adStartFirst = adStartFirst,
                adRequestTrue = adRequestTrue,
                userlead = userlead,
                adExtra_vpsback = adExtraVpsback,
                adExtra_settingback = adExtraSettingback
            )
        } else {
            // Missing properties are filled in by the synthetic defaults constructor.
            val localConstructor: Constructor<Peizhi> = this.constructorRef ?: Peizhi::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, UpdateMessage::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The arguments follow the declared parameter order, then mask0, whose set bits tell
            // the constructor which arguments to replace with their defaults, then a null marker;
            // only the low fifteen bits correspond to parameters.
            return localConstructor.newInstance(
                configAd, connects, updateMessage, loadingMax, navMax, adExtra, refreshGap, linkTimeMax,
                linkMbMax, firstCountry, adStartFirst, adRequestTrue, userlead, adExtraVpsback,
                adExtraSettingback, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Peizhi?) {
        // Null is rejected rather than written as a JSON null; wrapping this adapter with nullSafe
        // handles null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configAd")
        listOfConfigAdAdapter.toJson(writer, value_.configAd)
        writer.name("connects")
        listOfConnectAdapter.toJson(writer, value_.connects)
        writer.name("updateMessage")
        // Whether a null updateMessage appears in the output depends on the writer's
        // serializeNulls setting.
        nullableUpdateMessageAdapter.toJson(writer, value_.updateMessage)
        writer.name("loading_max")
        intAdapter.toJson(writer, value_.loadingMax)
        writer.name("nav_max")
        intAdapter.toJson(writer, value_.navMax)
        writer.name("adextra")
        booleanAdapter.toJson(writer, value_.adExtra)
        writer.name("config_space")
        // refreshGap is written under config_space, the same key fromJson reads it from, so an
        // object written here reads back with all fifteen bits cleared.
        longAdapter.toJson(writer, value_.refreshGap)
        writer.name("linktime_max")
        longAdapter.toJson(writer, value_.linkTimeMax)
        writer.name("linkmb_max")
        longAdapter.toJson(writer, value_.linkMbMax)
        writer.name("firstcountry")
        stringAdapter.toJson(writer, value_.firstCountry)
        writer.name("adstart_first")
        booleanAdapter.toJson(writer, value_.adStartFirst)
        writer.name("adrequest_ture")
        booleanAdapter.toJson(writer, value_.adRequestTrue)
        writer.name("userlead")
        booleanAdapter.toJson(writer, value_.userlead)
        writer.name("adextra_vpsback")
        booleanAdapter.toJson(writer, value_.adExtra_vpsback)
        writer.name("adextra_settingback")
        booleanAdapter.toJson(writer, value_.adExtra_settingback)
        writer.endObject()
    }
}
