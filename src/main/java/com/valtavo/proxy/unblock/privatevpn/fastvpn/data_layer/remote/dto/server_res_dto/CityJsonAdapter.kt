/*
 * Converts City objects to and from JSON with Moshi, mapping 23 JSON keys such as city_name and
 * total_users onto City's properties. Reading walks the object once and sends each known key
 * through one of four shared value adapters. It also records in a bit mask which keys were seen.
 * When every key was seen, the City constructor is called directly; otherwise a cached reflective
 * constructor receives the mask so City can fill the missing properties with its own defaults.
 * Writing names all 23 keys in one fixed order.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Instances hold no per-call state apart from the cached constructor, so one adapter can serve
 * many fromJson and toJson calls.
 */
class CityJsonAdapter(moshi: Moshi) : JsonAdapter<City>() {
    /**
     * Position in this list is the index selectName returns, and both fromJson's when branches and
     * its mask bits are keyed to it: "id" is 0 with bit 0x1, and "server_speed" is 22 with bit
     * 0x400000. Inserting or reordering a name means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "country", "city_name", "flag", "timezone", "lat",
        "lng", "ipaddress", "protocol", "server_content", "type",
        "username", "password", "server_type", "ping", "domain",
        "port", "encryption", "total_users", "allowed_users",
        "remote_id", "cpu_usage", "server_speed"
    )
    /**
     * Shared by id, total_users and allowed_users; a JSON null yields a null Int rather than an
     * error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet<Annotation>(), "id"
    )
    /**
     * Serves all 17 string-valued keys, from country through remote_id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "countryName")
    /**
     * Used only for ping, the one non-nullable property, which is why its read is followed by a
     * null check.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet<Annotation>(), "ping")
    /**
     * Reads cpu_usage and server_speed.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet<Annotation>(), "cpuUsage")

    @Volatile
    private var constructorRef: Constructor<City>? = null
    /**
     * Returns a fixed label naming the target type, not the contents of any instance.
     */
    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "City" + ")")
    }

    /**
     * Consumes exactly one JSON object; unknown keys are skipped, and a repeated key overwrites
     * the earlier value while its bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): City {
        var id: Int? = null
        var countryName: String? = null
        var cityName: String? = null
        var flag: String? = null
        var timeZone: String? = null
        var lat: String? = null
        var lng: String? = null
        var ipaddress: String? = null
        var protocol: String? = null
        var serverContent: String? = null
        var type: String? = null
        var username: String? = null
        var password: String? = null
        var serverType: String? = null
        // Starts at 0 instead of null so the reflective call gets a value for the primitive int
        // slot; when ping is absent its bit stays set and City's own default replaces this 0.
        var ping: Int? = 0
        var domain: String? = null
        var port: String? = null
        var encryption: String? = null
        var totalUsers: Int? = null
        var allowedUsers: Int? = null
        var remoteId: String? = null
        var cpuUsage: Double? = null
        var serverSpeed: Double? = null
        // One bit per field; a cleared bit means the field was read from the JSON
        var mask0 = -1

        // beginObject fails unless the next token opens an object, so a top-level array or null
        // never reaches the loop.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the key against the prebuilt options and returns -1 for any key
            // not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped, or the reader would be left
                    // mid-entry for the next hasNext call.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 records that id was present even when its value was JSON
                    // null; the mask tracks presence, not non-nullness.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    countryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    flag = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    timeZone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    lat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    lng = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    ipaddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    protocol = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    serverContent = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    serverType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    // A null from the int adapter becomes the error built by Util.unexpectedNull,
                    // naming ping as both the property and the JSON key.
                    ping = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ping", "ping", reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    domain = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    port = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    encryption = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    totalUsers = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    allowedUsers = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    remoteId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    cpuUsage = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    serverSpeed = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
            }
        }
        // Consumes the closing brace so a caller can go on reading a surrounding array or object.
        reader.endObject()
        // Bits 0 to 22 all cleared, with bits 23 to 31 still set, gives 0xFF800000, which is
        // -0x800000. For example, JSON lacking only "flag" leaves 0x8 set, gives 0xFF800008 and
        // takes the reflective branch.
        if (mask0 == -0x800000) {
            return City(
                id = id,
                countryName = countryName,
                cityName = cityName,
                flag = flag,
                timeZone = timeZone,
                lat = lat,
                lng = lng,
                ipaddress = ipaddress,
                protocol = protocol,
                serverContent = serverContent,
                type = type,
                username = username,
                password = password,
                serverType = serverType,
                ping = ping!!,
                domain = domain,
                port = port,
                encryption = encryption,
                totalUsers = totalUsers,
                allowedUsers = allowedUsers,
                remoteId = remoteId,
                cpuUsage = cpuUsage,
                serverSpeed = serverSpeed
            )
        } else {
            // Reads the volatile field once into a local so the null check and the later use see
            // the same reference.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The signature is the 23 property types plus an Int mask and Moshi's marker
                // class, matching Kotlin's synthetic constructor for parameters with defaults;
                // ping and the mask are primitive int, the others boxed.
                localConstructor = City::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // mask0 tells the synthetic constructor which parameters to replace with City's
            // defaults, and null fills the marker slot.
            return localConstructor!!
                .newInstance(
                    id,
                    countryName,
                    cityName,
                    flag,
                    timeZone,
                    lat,
                    lng,
                    ipaddress,
                    protocol,
                    serverContent,
                    type,
                    username,
                    password,
                    serverType,
                    ping,
                    domain,
                    port,
                    encryption,
                    totalUsers,
                    allowedUsers,
                    remoteId,
                    cpuUsage,
                    serverSpeed,
                    mask0,
                    null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value: City?) {
        // Null is rejected here; a caller that must write null should wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options and use the JSON spellings, such as
        // country and timezone, rather than the property names.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.countryName)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("flag")
        nullableStringAdapter.toJson(writer, value.flag)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value.timeZone)
        writer.name("lat")
        nullableStringAdapter.toJson(writer, value.lat)
        writer.name("lng")
        nullableStringAdapter.toJson(writer, value.lng)
        writer.name("ipaddress")
        nullableStringAdapter.toJson(writer, value.ipaddress)
        writer.name("protocol")
        nullableStringAdapter.toJson(writer, value.protocol)
        writer.name("server_content")
        nullableStringAdapter.toJson(writer, value.serverContent)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("server_type")
        nullableStringAdapter.toJson(writer, value.serverType)
        writer.name("ping")
        // ping goes through the primitive adapter because City's ping property cannot be null.
        intAdapter.toJson(writer, value.ping)
        writer.name("domain")
        nullableStringAdapter.toJson(writer, value.domain)
        writer.name("port")
        nullableStringAdapter.toJson(writer, value.port)
        writer.name("encryption")
        nullableStringAdapter.toJson(writer, value.encryption)
        writer.name("total_users")
        nullableIntAdapter.toJson(writer, value.totalUsers)
        writer.name("allowed_users")
        nullableIntAdapter.toJson(writer, value.allowedUsers)
        writer.name("remote_id")
        nullableStringAdapter.toJson(writer, value.remoteId)
        writer.name("cpu_usage")
        nullableDoubleAdapter.toJson(writer, value.cpuUsage)
        writer.name("server_speed")
        nullableDoubleAdapter.toJson(writer, value.serverSpeed)
        writer.endObject()
    }
}
