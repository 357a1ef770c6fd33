/*
 * Orders servers by ping, then by city. The stored kind does not change the order.
 */
package app.sorting

import app.model.ServerModel

/**
 * Orders of the recommended server groups (kinds 19 Game, 20 Stream, 21 Sports, 22 Sports again):
 * lowest ping first, then by city name.
 */
class Comparator2(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val first = a as ServerModel
        val second = b as ServerModel
        val byPing = first.ping.compareTo(second.ping)
        // Ties compare city names case-sensitively, so "Zurich" sorts before "amsterdam".
        return if (byPing != 0) byPing else first.cityName.compareTo(second.cityName)
    }
}
