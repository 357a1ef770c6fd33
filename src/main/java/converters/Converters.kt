/*
 * Serialises the country list to a JSON array string with one shared Gson instance;
 * fromCountryList only delegates.
 */
package converters

import com.google.gson.Gson

/** Room type converter: the shadowsocks country list is stored as one JSON text column. */
class Converters {
    val gson = Gson()

    fun countriesToJson(countries: List<String>): String = gson.toJson(countries)

    fun fromCountryList(countries: List<String>): String = countriesToJson(countries)
}
