/*
 * Converts Dingwei objects to and from JSON, where each of the five String properties has a
 * default and so may be absent from the input. fromJson records which keys were seen in a bit
 * mask. When all five arrived it calls the primary constructor; otherwise it reflectively calls
 * Kotlin's synthetic defaults constructor and passes the mask so the omitted properties take their
 * defaults. That constructor is looked up once and cached in constructorRef, and toJson always
 * writes all five keys.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DingweiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Dingwei>() {
  private val options: JsonReader.Options = JsonReader.Options.of("addressLon", "country_short",
      "full_cou", "latCode", "netIP")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "addressLon")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; concurrent first
   * calls may each do the lookup, and the last store wins.
   */
  @Volatile
  private var constructorRef: Constructor<Dingwei>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Dingwei").append(')') }

  override fun fromJson(reader: JsonReader): Dingwei {
    // Starts with all 32 bits set; each branch below clears the bit of the parameter it read, from
    // bit 0 for addressLon up to bit 4 for netIP.
    var mask0 = -1
    var addressLon: String? = null
    var countryShort: String? = null
    var fullCou: String? = null
    var latCode: String? = null
    var netIP: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default; only an
          // absent key leaves its bit set.
          addressLon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressLon",
              "addressLon", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          countryShort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryShort",
              "country_short", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          fullCou = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullCou",
              "full_cou", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          latCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latCode",
              "latCode", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          netIP = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netIP", "netIP",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        else -> {
          // Do nothing.
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with its low five bits cleared, meaning every key was present. For example,
    // if only addressLon and netIP arrive, mask0 ends as 0xffffffee, so the reflective path runs
    // and bits 1 to 3 request the defaults for countryShort, fullCou and latCode.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Dingwei(
          addressLon = addressLon!!,
          countryShort = countryShort!!,
          fullCou = fullCou!!,
          latCode = latCode!!,
          netIP = netIP!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Dingwei> = this.constructorRef ?:
        Dingwei::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        addressLon,
        countryShort,
        fullCou,
        latCode,
        netIP,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Dingwei?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addressLon")
    stringAdapter.toJson(writer, value_.addressLon)
    writer.name("country_short")
    stringAdapter.toJson(writer, value_.countryShort)
    writer.name("full_cou")
    stringAdapter.toJson(writer, value_.fullCou)
    writer.name("latCode")
    stringAdapter.toJson(writer, value_.latCode)
    writer.name("netIP")
    stringAdapter.toJson(writer, value_.netIP)
    writer.endObject()
  }
}
