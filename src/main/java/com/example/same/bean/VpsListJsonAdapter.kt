/*
 * Converts VpsList to and from a JSON object with Moshi. Both keys are read through one shared
 * list adapter, and each key read clears its mask bit. If both arrived, the primary constructor is
 * used. Otherwise the cached default-arguments constructor fills in empty lists for the missing
 * ones. toJson always writes both keys.
 */
package com.example.same.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VpsListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VpsList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("listServers", "serverPro")

  /**
   * Built from the parameterized type MutableList<Servers>, so Moshi resolves an element adapter
   * for Servers, and both properties share it.
   */
  private val listOfServersAdapter: JsonAdapter<List<Servers>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Servers::class.java),
      emptySet(), "listServers")

  @Volatile
  private var constructorRef: Constructor<VpsList>? = null

  override fun fromJson(reader: JsonReader): VpsList {
    // These stay null when a key is absent. The mask then makes the constructor replace the null
    // with the default empty list.
    var listServers: List<Servers>? = null
    var serverPro: List<Servers>? = null
    // Bit i is cleared once the i-th property has been read
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null list throws instead of falling back to the default.
          listServers = listOfServersAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("listServers", "listServers", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          serverPro = listOfServersAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("serverPro", "serverPro", reader)
          mask = mask and 0x2.inv()
        }
        else -> continue
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are cleared. If only listServers was read, mask is 0xfffffffe
    // and serverPro defaults to empty.
    if (mask == 0xfffffffc.toInt()) {
      // All properties present: no defaults needed
      return VpsList(
              listServers!!,
              serverPro!!
      )
    }
    val localConstructor: Constructor<VpsList> = this.constructorRef ?: VpsList::class.java.getDeclaredConstructor(List::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(listServers, serverPro, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: VpsList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("listServers")
    listOfServersAdapter.toJson(writer, value_.listServers)
    writer.name("serverPro")
    listOfServersAdapter.toJson(writer, value_.serverPro)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("VpsList").append(')')
  }
}
