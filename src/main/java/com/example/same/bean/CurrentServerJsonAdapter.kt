/*
 * Converts CurrentServer objects to and from JSON objects with six keys, passing each value to a
 * nested Moshi adapter that is fetched once when this adapter is built. Reading walks the object's
 * keys, matches each one against the options table by position and keeps the decoded value in a
 * nullable local. CurrentServer is built only after the closing brace, so all six keys are
 * required. Writing emits the same six keys in a fixed order, with the String adapter shared by
 * four fields and the key p_link mapped to pLink.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CurrentServerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CurrentServer>() {
  /**
   * Positions in this table are the indexes selectName returns below, so their order must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alissServer", "connect",
      "knotLists", "p_link", "proxIp", "serverCountry")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "alissServer")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "connect")

  private val listOfKnotListsAdapter: JsonAdapter<List<KnotLists>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KnotLists::class.java), emptySet(),
      "knotLists")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "pLink")

  /**
   * Capacity 35 is the exact length of the result: 21 characters of prefix, 13 of the class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CurrentServer").append(')') }

  override fun fromJson(reader: JsonReader): CurrentServer {
    var alissServer: String? = null
    var connect: Int? = null
    var knotLists: List<KnotLists>? = null
    var pLink: Long? = null
    var proxIp: String? = null
    var serverCountry: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value, while an explicit JSON null for any
      // known key throws at once instead of counting as missing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> alissServer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alissServer",
            "alissServer", reader)
        1 -> connect = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connect",
            "connect", reader)
        2 -> knotLists = listOfKnotListsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("knotLists",
            "knotLists", reader)
        3 -> pLink = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pLink", "p_link",
            reader)
        4 -> proxIp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("proxIp",
            "proxIp", reader)
        5 -> serverCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverCountry",
            "serverCountry", reader)
        else -> {
          // Do nothing.
        }
      }
    }
    reader.endObject()
    // Any local still null here was never seen in the object, so the first such field in parameter
    // order throws a missing-property error naming both the property and its JSON key.
    return CurrentServer(
        alissServer = alissServer ?: throw Util.missingProperty("alissServer", "alissServer",
            reader),
        connect = connect ?: throw Util.missingProperty("connect", "connect", reader),
        knotLists = knotLists ?: throw Util.missingProperty("knotLists", "knotLists", reader),
        pLink = pLink ?: throw Util.missingProperty("pLink", "p_link", reader),
        proxIp = proxIp ?: throw Util.missingProperty("proxIp", "proxIp", reader),
        serverCountry = serverCountry ?: throw Util.missingProperty("serverCountry",
            "serverCountry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CurrentServer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alissServer")
    stringAdapter.toJson(writer, value_.alissServer)
    writer.name("connect")
    intAdapter.toJson(writer, value_.connect)
    writer.name("knotLists")
    listOfKnotListsAdapter.toJson(writer, value_.knotLists)
    // The key is written as p_link, the same key fromJson reads into pLink, so the value survives
    // a round trip.
    writer.name("p_link")
    longAdapter.toJson(writer, value_.pLink)
    writer.name("proxIp")
    stringAdapter.toJson(writer, value_.proxIp)
    writer.name("serverCountry")
    stringAdapter.toJson(writer, value_.serverCountry)
    writer.endObject()
  }
}
