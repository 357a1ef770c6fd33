/*
 * Immutable screen state; the defaults describe an idle state with no error and no data.
 */
package app.ui

data class UiState(
    val loading: Boolean = false,
    val error: Throwable? = null,
    val data: Any? = null
)
