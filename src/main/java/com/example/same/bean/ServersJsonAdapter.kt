/*
 * Converts Servers to and from JSON objects for Moshi. fromJson matches each name against the
 * options table and records which of the thirteen keys it has seen in a bit mask. When every key
 * is present it calls the plain constructor. When any key is missing it calls the default-filling
 * constructor, which it finds by reflection and caches. toJson writes all thirteen keys back in a
 * fixed order, and ping is never read or written.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "ClassName")
class ServersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Servers>() {
  /**
   * Index order here must match the when branches in fromJson. selectName returns the position of
   * a matched name, 0 for couShort through 12 for webAlias, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("couShort", "groupName", "ip_web",
      "ovports", "ownerName", "privatePort", "serPortsIkv", "serverCity", "serverPassWord",
      "servereLoad", "vpCost", "vpCountry", "webAlias")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "couShort")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "servereLoad")

  @Volatile
  private var constructorRef: Constructor<Servers>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"Servers"})"

  override fun fromJson(reader: JsonReader): Servers {
    var couShort: String? = null
    var groupName: String? = null
    var ipWeb: String? = null
    var ovports: String? = null
    var ownerName: String? = null
    var privatePort: String? = null
    var serPortsIkv: String? = null
    var serverCity: String? = null
    var serverPassWord: String? = null
    // The Int slots start at 0 instead of null. When every key is read they are overwritten, and
    // when a key is missing its mask bit makes the constructor use the default for it.
    var servereLoad: Int? = 0
    var vpCost: Int? = 0
    var vpCountry: String? = null
    var webAlias: String? = null
    // Bit i stays set while the key at options index i is unread, and each branch clears its own
    // bit. For example, reading only couShort and vpCost leaves 0xfffffbfe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any key throws through Util.unexpectedNull rather than falling back to
          // the default. A repeated key overwrites the earlier value, and clearing its bit again
          // changes nothing.
          couShort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couShort",
              "couShort", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          groupName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupName",
              "groupName", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ipWeb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipWeb", "ip_web",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          ovports = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ovports",
              "ovports", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          ownerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerName",
              "ownerName", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          privatePort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privatePort",
              "privatePort", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          serPortsIkv = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serPortsIkv",
              "serPortsIkv", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          serverCity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverCity",
              "serverCity", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          serverPassWord = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverPassWord",
              "serverPassWord", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          servereLoad = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servereLoad",
              "servereLoad", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          vpCost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vpCost", "vpCost",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          vpCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vpCountry",
              "vpCountry", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          webAlias = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webAlias",
              "webAlias", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All thirteen low bits are clear only when every key was read, so the !! calls below cannot
    // fail. The higher bits, including bit 13 for ping, remain set in both paths.
    if (mask0 == 0xffffe000.toInt()) {
      return Servers(
          couShort = couShort!!,
          groupName = groupName!!,
          ipWeb = ipWeb!!,
          ovports = ovports!!,
          ownerName = ownerName!!,
          privatePort = privatePort!!,
          serPortsIkv = serPortsIkv!!,
          serverCity = serverCity!!,
          serverPassWord = serverPassWord!!,
          servereLoad = servereLoad!!,
          vpCost = vpCost!!,
          vpCountry = vpCountry!!,
          webAlias = webAlias!!
      )
    } else {
      // The parameters are the thirteen properties, the ping Long, an Int mask marking which
      // parameters take their defaults, and the marker type, which has to be listed in exactly
      // this order.
      val localConstructor: Constructor<Servers> = this.constructorRef ?:
          Servers::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Bit 13 of mask0 is still set, so ping gets its default of 1000 and the 0L passed for it is
      // not used. Likewise each other set bit swaps the null passed for an unread key for that
      // property's default.
      return localConstructor.newInstance(
          couShort,
          groupName,
          ipWeb,
          ovports,
          ownerName,
          privatePort,
          serPortsIkv,
          serverCity,
          serverPassWord,
          servereLoad,
          vpCost,
          vpCountry,
          webAlias,
          0L,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property except ping under the same names fromJson reads. An object written and
   * read back therefore matches on those thirteen, and its ping returns as 1000.
   */
  override fun toJson(writer: JsonWriter, value_: Servers?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couShort")
    stringAdapter.toJson(writer, value_.couShort)
    writer.name("groupName")
    stringAdapter.toJson(writer, value_.groupName)
    // The ipWeb property goes out under the JSON name ip_web, the same name options matches at
    // index 2.
    writer.name("ip_web")
    stringAdapter.toJson(writer, value_.ipWeb)
    writer.name("ovports")
    stringAdapter.toJson(writer, value_.ovports)
    writer.name("ownerName")
    stringAdapter.toJson(writer, value_.ownerName)
    writer.name("privatePort")
    stringAdapter.toJson(writer, value_.privatePort)
    writer.name("serPortsIkv")
    stringAdapter.toJson(writer, value_.serPortsIkv)
    writer.name("serverCity")
    stringAdapter.toJson(writer, value_.serverCity)
    writer.name("serverPassWord")
    stringAdapter.toJson(writer, value_.serverPassWord)
    writer.name("servereLoad")
    intAdapter.toJson(writer, value_.servereLoad)
    writer.name("vpCost")
    intAdapter.toJson(writer, value_.vpCost)
    writer.name("vpCountry")
    stringAdapter.toJson(writer, value_.vpCountry)
    writer.name("webAlias")
    stringAdapter.toJson(writer, value_.webAlias)
    writer.endObject()
  }
}
