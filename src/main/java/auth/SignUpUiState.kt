/*
 * Names the sign-up screen's view model and defines the states that screen renders.
 */
package auth

/** The auth view model under the name the sign-up screen uses. */
typealias SignUpViewModel = account.AccountViewModel

/** States of the sign-up screen; each one a new object. */
sealed class SignUpUiState {
    /**
     * Plain classes without equals, so two states never compare equal and a repeat is not dropped
     * as a duplicate.
     */
    class Loading : SignUpUiState()
    class Success : SignUpUiState()
    class Error(val message: String) : SignUpUiState()
}
