/*
 * Converts UpdateMessage to and from a JSON object with Moshi. fromJson walks the object once,
 * matching keys through the options table and reading each value with a per-type delegate adapter.
 * Each key it reads clears one mask bit. If all six keys arrived, it calls the primary
 * constructor. Otherwise it calls the Kotlin default-arguments constructor, cached in
 * constructorRef, so absent fields take their declared defaults.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateMessage>() {
  /**
   * The key order here fixes the indices 0 to 5 that selectName returns, and the when branches and
   * mask bits follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appForceUpdate", "dialogContent",
      "minApp", "stopApp", "upgradePkgName", "upgradett")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "appForceUpdate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dialogContent")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minApp")

  @Volatile
  private var constructorRef: Constructor<UpdateMessage>? = null

  override fun fromJson(reader: JsonReader): UpdateMessage {
    // Primitive-typed locals start at false and 0 rather than null because the default constructor
    // takes primitives, and newInstance cannot unbox null for an absent key. The mask makes the
    // constructor ignore these values.
    var appForceUpdate: Boolean? = false
    var dialogContent: String? = null
    var minApp: Int? = 0
    var stopApp: Int? = 0
    var upgradePkgName: String? = null
    var upgradett: String? = null
    // Bit i is cleared once the i-th property has been read
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its value, so extra fields do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws an exception naming the field, even though the property
          // has a default.
          appForceUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appForceUpdate",
              "appForceUpdate", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          dialogContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dialogContent",
              "dialogContent", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          minApp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minApp", "minApp",
              reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          stopApp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopApp", "stopApp",
              reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          upgradePkgName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upgradePkgName",
              "upgradePkgName", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          upgradett = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upgradett",
              "upgradett", reader)
          mask = mask and 0x20.inv()
        }
        else -> continue
      }
    }
    reader.endObject()
    // Reading all six keys clears bits 0 to 5 and leaves 0xffffffc0. A repeated key clears the
    // same bit again, and its later value wins.
    if (mask == 0xffffffc0.toInt()) {
      // All properties present: no defaults needed
      return UpdateMessage(
              appForceUpdate!!,
              dialogContent!!,
              minApp!!,
              stopApp!!,
              upgradePkgName!!,
              upgradett!!
      )
    }
    // The signature is the six properties, then an int mask, then the marker. Threads racing
    // before the cache is set may each look it up, and either result is used.
    val localConstructor: Constructor<UpdateMessage> = this.constructorRef ?: UpdateMessage::class.java.getDeclaredConstructor(Boolean::class.java,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // Set mask bits tell the constructor to use defaults. For example, if only minApp was present,
    // mask is 0xfffffffb, so the other five fields take their defaults.
    return localConstructor.newInstance(appForceUpdate, dialogContent, minApp, stopApp, upgradePkgName,
        upgradett, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: UpdateMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Default values are written too, so the output always carries every key.
    writer.name("appForceUpdate")
    booleanAdapter.toJson(writer, value_.appForceUpdate)
    writer.name("dialogContent")
    stringAdapter.toJson(writer, value_.dialogContent)
    writer.name("minApp")
    intAdapter.toJson(writer, value_.minApp)
    writer.name("stopApp")
    intAdapter.toJson(writer, value_.stopApp)
    writer.name("upgradePkgName")
    stringAdapter.toJson(writer, value_.upgradePkgName)
    writer.name("upgradett")
    stringAdapter.toJson(writer, value_.upgradett)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: a 21-character prefix, a 13-character name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UpdateMessage").append(')')
  }
}
