/*
 * Re-exports converters.CountriesTypeToken so code in this package can name it unqualified.
 */
package tokens

typealias CountriesTypeToken = converters.CountriesTypeToken
