/*
 * Parses the bundled countries raw resource into CountryModel objects with Gson. Any exception
 * from the cast, opening or parsing returns an empty list.
 */
package app.servers

import android.content.Context
import com.google.gson.Gson
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import java.io.InputStreamReader

suspend fun loadCountries(dispatcher: RequestDispatcher): List<CountryModel> {
    return try {
        val inputStream = (dispatcher.context as Context).resources.openRawResource(R.raw.countries)
        val bufferedReader = InputStreamReader(inputStream)
        // CountryListType supplies the full generic type, because List<CountryModel> is erased at
        // runtime.
        Gson().fromJson<List<CountryModel>>(bufferedReader, CountryListType().type)
    } catch (e: Exception) {
        ArrayList()
    }
}
