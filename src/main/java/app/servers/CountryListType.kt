/*
 * Captures the generic type List<CountryModel> so Gson can deserialize it.
 */
package app.servers

import com.google.gson.reflect.TypeToken
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel

class CountryListType : TypeToken<List<CountryModel>>()
