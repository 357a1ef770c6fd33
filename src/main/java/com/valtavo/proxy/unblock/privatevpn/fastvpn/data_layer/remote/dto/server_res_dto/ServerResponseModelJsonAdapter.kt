/*
 * Converts between JSON objects and ServerResponseModel with Moshi. fromJson walks the object's
 * keys and matches each one by its index in options. It reads the value with the matching per-type
 * adapter field and clears that key's bit in mask0. The finished mask decides the next step: if
 * every key was present, the plain constructor is called; otherwise the defaults constructor is
 * found by reflection so that absent keys take their Kotlin defaults. toJson writes the same
 * thirteen keys in the same order. The adapters are built once from the Moshi instance passed in
 * and reused on every call.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerResponseModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServerResponseModel>() {
  /**
   * Each name's index here is both the number selectName returns and the bit that fromJson clears
   * in mask0. Reordering this list therefore means renumbering the when branches and their masks
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "code",
      "shadowsocks_countries", "active_servers", "tcp_mode", "server_load_factor",
      "default_server_reference", "premium_default_servers", "cpu_usage_state",
      "server_speed_state", "max_cpu", "min_server_speed", "servers")

  /**
   * One adapter instance serves every property of a type, so status, tcpMode and
   * defaultServerReference all share this one.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  /**
   * Unlike nullableListOfStringAdapter, this adapter backs the non-null shadowsocksCountries
   * property, and fromJson rejects a null it returns.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "shadowsocksCountries")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "premiumDefaultServers")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "cpuUsageState")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "maxCpu")

  private val nullableListOfServersAdapter: JsonAdapter<List<Servers>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Servers::class.java), emptySet(),
      "servers")

  @Volatile
  private var constructorRef: Constructor<ServerResponseModel>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ServerResponseModel").append(')') }

  /**
   * A key that is missing and a key given as JSON null are handled differently. A missing key
   * leaves its bit set, so the default applies. An explicit null clears the bit, so the property
   * gets null.
   */
  override fun fromJson(reader: JsonReader): ServerResponseModel {
    var status: String? = null
    var code: Int? = null
    var shadowsocksCountries: List<String>? = null
    var activeServers: Int? = null
    var tcpMode: String? = null
    var serverLoadFactor: Int? = null
    var defaultServerReference: String? = null
    var premiumDefaultServers: List<String>? = null
    var cpuUsageState: Boolean? = null
    var serverSpeedState: Boolean? = null
    var maxCpu: Double? = null
    var minServerSpeed: Double? = null
    var servers: List<Servers>? = null
    // Starts with all bits set. Reading only status and code, for example, clears bits 0 and 1 and
    // leaves 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index in options of a matching key, or -1 for any other name. The
      // last branch skips that name together with its value.
      when (reader.selectName(options)) {
        0 -> {
            status = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            code = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            shadowsocksCountries = listOfStringAdapter.fromJson(reader)
            // An explicit JSON null throws the exception built by Util.unexpectedNull, because the
            // property is non-null. A missing key instead falls back to the empty-list default.
            if (shadowsocksCountries == null) {
                throw Util.unexpectedNull("shadowsocksCountries", "shadowsocks_countries", reader)
            }
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            activeServers = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            tcpMode = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            serverLoadFactor = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            defaultServerReference = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            premiumDefaultServers = nullableListOfStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
            cpuUsageState = nullableBooleanAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
            serverSpeedState = nullableBooleanAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
            maxCpu = nullableDoubleAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
            minServerSpeed = nullableDoubleAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
            // An explicit null still clears the bit, so servers ends up null rather than an empty
            // list. The nullable Boolean and Double keys behave the same way: they stay null
            // instead of becoming false or 0.0.
            servers = nullableListOfServersAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    // The closing brace must be consumed after the loop so the reader is positioned past this
    // object for whatever reads next.
    reader.endObject()
    // 0xffffe000 has its low 13 bits clear, which means all thirteen keys were read and no default
    // is needed. The cast holds because a present shadowsocks_countries was checked for null
    // above.
    if (mask0 == 0xffffe000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ServerResponseModel(
        status = status,
        code = code,
        shadowsocksCountries = shadowsocksCountries as List<String>,
        activeServers = activeServers,
        tcpMode = tcpMode,
        serverLoadFactor = serverLoadFactor,
        defaultServerReference = defaultServerReference,
        premiumDefaultServers = premiumDefaultServers,
        cpuUsageState = cpuUsageState,
        serverSpeedState = serverSpeedState,
        maxCpu = maxCpu,
        minServerSpeed = minServerSpeed,
        servers = servers
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ServerResponseModel> = this.constructorRef ?:
          ServerResponseModel::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
          List::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          String::class.java, List::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The defaults constructor takes the thirteen values, then the mask as an int, then a marker
      // slot passed as null. Each set bit makes it use the declared default for that parameter.
      // With mask 0xfffffffc, every property except status and code takes its default, for example
      // an empty servers list.
      return localConstructor.newInstance(status, code, shadowsocksCountries, activeServers,
          tcpMode, serverLoadFactor, defaultServerReference, premiumDefaultServers,
          cpuUsageState, serverSpeedState, maxCpu, minServerSpeed, servers, mask0,
          /*DefaultConstructorMarker*/null)
          }
  }

  /**
   * Throws on a null model instead of writing JSON null. Null properties are still passed to their
   * nullable adapters, so whether their keys appear depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: ServerResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("code")
    nullableIntAdapter.toJson(writer, value_.code)
    writer.name("shadowsocks_countries")
    listOfStringAdapter.toJson(writer, value_.shadowsocksCountries)
    writer.name("active_servers")
    nullableIntAdapter.toJson(writer, value_.activeServers)
    writer.name("tcp_mode")
    nullableStringAdapter.toJson(writer, value_.tcpMode)
    writer.name("server_load_factor")
    nullableIntAdapter.toJson(writer, value_.serverLoadFactor)
    writer.name("default_server_reference")
    nullableStringAdapter.toJson(writer, value_.defaultServerReference)
    writer.name("premium_default_servers")
    nullableListOfStringAdapter.toJson(writer, value_.premiumDefaultServers)
    writer.name("cpu_usage_state")
    nullableBooleanAdapter.toJson(writer, value_.cpuUsageState)
    writer.name("server_speed_state")
    nullableBooleanAdapter.toJson(writer, value_.serverSpeedState)
    writer.name("max_cpu")
    nullableDoubleAdapter.toJson(writer, value_.maxCpu)
    writer.name("min_server_speed")
    nullableDoubleAdapter.toJson(writer, value_.minServerSpeed)
    writer.name("servers")
    nullableListOfServersAdapter.toJson(writer, value_.servers)
    writer.endObject()
  }
}
