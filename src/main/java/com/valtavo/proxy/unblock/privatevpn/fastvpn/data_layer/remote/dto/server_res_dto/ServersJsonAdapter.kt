/*
 * Reads and writes Servers as JSON through Moshi, streaming over the object's keys. Known names
 * are parsed with a String or List<City> adapter, unknown ones are skipped, and missing ones are
 * left at their defaults.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Moshi adapter for [Servers], in the form the code generator writes (found by class name). */
class ServersJsonAdapter(moshi: Moshi) : JsonAdapter<Servers>() {
    /**
     * The order of the names fixes the indexes selectName returns: 0 for cname, 1 for city.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cname", "city")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cname")
    private val listOfCityAdapter: JsonAdapter<List<City>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, City::class.java), emptySet(), "city")

    override fun toString(): String = "GeneratedJsonAdapter(Servers)"

    override fun fromJson(reader: JsonReader): Servers {
        var cname: String? = null
        var city: List<City>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null fails with unexpectedNull, unlike an
                // absent key.
                0 -> cname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cname", "cname", reader)
                1 -> city = listOfCityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                -1 -> {
                    // selectName gives -1 for any other key; both its name and its value are
                    // skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"cname":"DE","id":7} skips id and yields Servers("DE", empty city list).
        reader.endObject()
        // Absent keys keep the class defaults.
        return Servers(cname ?: "", city ?: ArrayList())
    }

    override fun toJson(writer: JsonWriter, value_: Servers?) {
        // A null value is refused here; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cname")
        stringAdapter.toJson(writer, value_.cname)
        writer.name("city")
        listOfCityAdapter.toJson(writer, value_.city)
        writer.endObject()
    }
}
