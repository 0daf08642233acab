/*
 * Converts a Jiazhi to and from a JSON object using Moshi. fromJson reads keys in any order into
 * nullable locals, and only after the object closes does it check that every field was seen and
 * build the record. toJson writes all seven keys in a fixed order through the same three delegate
 * adapters.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JiazhiJsonAdapter(moshi: Moshi) : JsonAdapter<Jiazhi>() {
  /**
   * The position of each name here must match the when branches in fromJson, where 0 is ip and 4
   * is values, so reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ip", "ad_id",
      "currency_code", "p_type", "values", "ad_code", "ad_format")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "ip")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "p_type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "values")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Jiazhi").append(')') }

  override fun fromJson(reader: JsonReader): Jiazhi {
    var ip: String? = null
    var ad_id: String? = null
    var currency_code: String? = null
    var p_type: Int? = null
    var values: Long? = null
    var ad_code: String? = null
    var ad_format: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key not listed; a key that
      // repeats overwrites its earlier value.
      when (reader.selectName(options)) {
        // A present key whose value is null fails here with unexpectedNull, while an absent key
        // fails later with missingProperty.
        0 -> ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip",
            reader)
        1 -> ad_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ad_id", "ad_id",
            reader)
        2 -> currency_code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency_code",
            "currency_code", reader)
        3 -> p_type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p_type", "p_type",
            reader)
        4 -> values = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values",
            reader)
        5 -> ad_code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ad_code",
            "ad_code", reader)
        6 -> ad_format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ad_format",
            "ad_format", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local still null means its key never appeared, and the first such field in this order
    // throws. For example, an object holding only ip and ad_id fails on currency_code.
    return Jiazhi(
        ip = ip ?: throw Util.missingProperty("ip", "ip", reader),
        ad_id = ad_id ?: throw Util.missingProperty("ad_id", "ad_id", reader),
        currency_code = currency_code ?: throw Util.missingProperty("currency_code", "currency_code",
            reader),
        p_type = p_type ?: throw Util.missingProperty("p_type", "p_type", reader),
        values = values ?: throw Util.missingProperty("values", "values", reader),
        ad_code = ad_code ?: throw Util.missingProperty("ad_code", "ad_code", reader),
        ad_format = ad_format ?: throw Util.missingProperty("ad_format", "ad_format", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Jiazhi?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys always go out in this order, whatever order they were read in.
    writer.beginObject()
    writer.name("ip")
    stringAdapter.toJson(writer, value_.ip)
    writer.name("ad_id")
    stringAdapter.toJson(writer, value_.ad_id)
    writer.name("currency_code")
    stringAdapter.toJson(writer, value_.currency_code)
    writer.name("p_type")
    intAdapter.toJson(writer, value_.p_type)
    writer.name("values")
    longAdapter.toJson(writer, value_.values)
    writer.name("ad_code")
    stringAdapter.toJson(writer, value_.ad_code)
    writer.name("ad_format")
    stringAdapter.toJson(writer, value_.ad_format)
    writer.endObject()
  }
}
