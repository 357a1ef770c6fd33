/*
 * A comparator over untyped items in which kind picks both the cast and the key; an item of the
 * wrong type throws ClassCastException.
 */
package sorting

import app.model.ServerModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel

/**
 * Orders of the server list, by kind: 9 countries by name; 10 servers by city name;
 * 11 free servers first; 12 servers by ping.
 */
class ServerComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        // String compareTo is case-sensitive, so every uppercase initial sorts before any
        // lowercase one.
        9 -> (a as CountryServerModel).countryName.compareTo((b as CountryServerModel).countryName)
        10 -> (a as ServerModel).cityName.compareTo((b as ServerModel).cityName)
        // The arguments are swapped so that free servers sort first: with a free and b paid,
        // false.compareTo(true) gives -1.
        11 -> ((b as ServerModel).serverType == "free").compareTo((a as ServerModel).serverType == "free")
        else -> (a as ServerModel).ping.compareTo((b as ServerModel).ping)
    }
}
