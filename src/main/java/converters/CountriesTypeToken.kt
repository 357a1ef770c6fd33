package converters

import com.google.gson.reflect.TypeToken

/** Gson type of the stored country list column. */
class CountriesTypeToken : TypeToken<List<String>>()
