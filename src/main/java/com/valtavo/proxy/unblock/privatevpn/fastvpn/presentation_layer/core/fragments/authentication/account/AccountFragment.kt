package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account

import analytics.AnalyticsHolder
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.ui.AccountBindingInflater
import app.account.ui.BaseFragment
import app.account.ui.SessionsAdapter
import app.billing.BillingViewModel
import app.crash.FunctionAdapter
import app.binding.AccountFragmentBinding
import app.ui.ScreenConfig
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.copyEmailToClipboard
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showConfirmationDialog
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showToast
import extensions.applyGradient
import extensions.throttleClick
import navigation.navigateTo
import navigation.navigateWithoutBundle
import prefs.AppPreferences
import signup.SignUpUiState
import signup.SignUpViewModel
import signup.StatusCodes

/**
 * A Fragment that displays the user account interface, including personal details
 * and the management of active device sessions. This fragment coordinates UI state,
 * user input, and session data rendering.
 */
class AccountFragment :
    BaseFragment<AccountFragmentBinding, SignUpUiState, SignUpViewModel>() {

    /**
     * View model responsible for account and session-related operations.
     * This view model handles requests for fetching login sessions and other user data.
     */
    val viewModel by viewModels<SignUpViewModel>()

    /**
     * Activity-scoped view model shared with other screens.
     */
    val sharedViewModel by activityViewModels<BillingViewModel>()

    /**
     * Adapter responsible for displaying a list of active user sessions.
     */
    val devicesAdapter by lazy {
        // Created lazily so the same adapter instance survives across bindViews calls and keeps
        // the session list it was last given.
        SessionsAdapter(FunctionAdapter(this, 13))
    }

    /**
     * Provides the view binding and inflation logic for the account screen.
     */
    override fun provideScreenConfig(): ScreenConfig = AccountBindingInflater

    /**
     * Provides the specific ViewModel associated with this fragment.
     */
    override fun provideViewModel(): SignUpViewModel = viewModel

    /**
     * Nothing to prepare for this screen.
     */
    override fun onPrepare() {}

    /**
     * Binds views by populating user information fields with data retrieved
     * from SharedPreferences and initializing UI components such as the sessions list.
     */
    override fun bindViews() {
        // Populate views with user data stored in SharedPreferences
        binding.txtUserName.text = AppPreferences.PREFS?.getString("userName", "")
        binding.txtUserId.text = AppPreferences.PREFS?.getString("userEmail", "")

        // Initialize the RecyclerView to display active session entries
        binding.devicesRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = devicesAdapter
        }
        // Apply text gradient styling to the package upgrade text
        binding.txtPackageUpgrade.applyGradient(
            ContextCompat.getColor(
                requireContext(),
                R.color.color00ffff
            ), ContextCompat.getColor(requireContext(), R.color.color00bfff)
        )
    }

    /**
     * Observes changes in the UI state and updates the interface accordingly.
     * Handles loading indicators, error messages, empty states, and session data.
     */
    override fun render(uiState: SignUpUiState) {
        // Every state other than loading hides the spinner first, so an error or result never
        // leaves it showing.
        when (uiState) {
            is SignUpUiState.LoadingState -> {
                // Show loading indicator while waiting for data
                binding.loading.show()
            }

            is SignUpUiState.StepState -> {
                hideLoading()
                // Only login success, device removal and account deletion react here; every other
                // code just hides the spinner.
                when (uiState.code) {
                    // Triggered after successful login
                    StatusCodes.LOGIN_SUCCESS -> {
                        // Fetch active sessions

                        fetchLoginSessions()
                    }
                    // Triggered after a device is removed
                    StatusCodes.DEVICE_REMOVED_SUCCESS -> {
                        activity?.showToast(getString(R.string.delete_device_success))

                        // Both removal and deletion send the user to sign in, leaving from the
                        // account destination.
                        navigateWithoutBundle(
                            R.id.accountFragment,
                            R.id.signInFragment
                        )
                    }

                    // Triggered after account deletion
                    StatusCodes.ACCOUNT_DELETED -> {
                        activity?.showToast(getString(R.string.deleted_message))
                        // Navigate the user to the Sign In screen
                        navigateWithoutBundle(
                            R.id.accountFragment,
                            R.id.signInFragment
                        )
                    }

                    else -> Unit

                }

            }

            is SignUpUiState.SessionsState -> {
                // Display the list of sessions
                hideLoading()
                // A null response or null data leaves the previous count text and adapter contents
                // untouched.
                uiState.response?.data?.let { sessions ->
                    val updatedSessionList = sessions.toMutableList()

                    // Find the index of the current session by matching the device name
                    // stored in SharedPreferences
                    val currentSessionIndex =
                        updatedSessionList.indexOfFirst {
                            // Re-reads the stored device name on every comparison; when none is
                            // stored the default empty string is compared, so only a session with
                            // an empty name would match.
                            it.name == AppPreferences.PREFS?.getString("deviceName", "")
                        }

                    // If the current session is found and it's not already at the top,
                    // move it to the first position in the list for priority display
                    if (currentSessionIndex != -1 && currentSessionIndex != 0) {
                        // Removing before inserting keeps every other session in its original
                        // relative order; index 0 is skipped because the session is already first.
                        val currentSession = updatedSessionList.removeAt(currentSessionIndex)
                        updatedSessionList.add(0, currentSession)
                    }

                    // Show a message indicating the number of active devices and their limit
                    binding.txtDevicesCount.text = context?.getString(
                        R.string.device_connected_s_devices_active_s,
                        updatedSessionList.size,
                        if (AppPreferences.PREFS?.getBoolean(
                                "premium_user",
                                false
                            )!!
                        ) 5 else 1
                    )

                    // Update the adapter with the new list of sessions
                    devicesAdapter.apply {
                        // The whole list is replaced and redrawn, since the reordering can move
                        // any row.
                        this.sessions = updatedSessionList
                        notifyDataSetChanged()
                    }
                }
            }

            is SignUpUiState.ErrorState -> {
                hideLoading()
                // Show error message
                activity?.showToast(uiState.message)

                // If error says user has not logged in, navigate to login screen
                if (uiState.message == context?.getString(R.string.user_not_login)) {
                    // The decision compares the message text with a localized string, so it only
                    // matches when the view model emits exactly that resource text.
                    navigateWithoutBundle(
                        R.id.accountFragment,
                        R.id.signInFragment
                    )
                }
            }
        }
    }

    /**
     * Sets up click listeners for interactive UI elements.
     * These listeners handle different actions such as toggling the device list,
     * signing out, deleting the account and opening the premium screen.
     */
    override fun setClickListeners() {
        with(binding) {

            // Triggered when the user clicks the devices count text.
            txtDevicesCount.throttleClick {
                toggleDevicesList()
            }
            // Triggered when the user clicks the devices arrow.
            imgDevicesArrow.throttleClick {
                toggleDevicesList()
            }

            // Triggered when the user clicks the back button.
            backButton.throttleClick {
                // Routes through the dispatcher so any registered back callbacks still run.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            // Triggered when the user clicks the delete account button.
            btnDeleteAccount.throttleClick {
                showConfirmationDialog(
                    context = requireContext(),
                    title = getString(R.string.delete_account),
                    message = getString(R.string.delete_account_message),
                    positiveText = getString(R.string.yes_delete),
                    onPositiveClick = {

                        AppPreferences.PREFS?.getString("loginToken", "")
                            ?.let { "Bearer $it" }?.let {
                                // Start account deletion with access token
                                viewModel.startAccountDeletion(
                                    accessToken = it
                                )
                            }
                    },
                    onNegativeClick = {

                    },
                    isCancelable = false,
                    theme = R.style.CustomConfirmDialog
                )

            }
            // Triggered when the user clicks the sign out button.
            btnSignOut.throttleClick {
                // Clear stored data and navigate to Sign In
                AppPreferences.PREFS?.edit()?.run {
                    // The stored email and device name are not removed here, so they are still
                    // present on the next sign in.
                    remove("isLogin")
                    remove("loginToken")
                    remove("premium_user")
                    remove("userName")
                    apply()
                }
                // Navigation follows the edit at once; apply writes asynchronously, but the
                // in-memory values are already cleared.
                navigateWithoutBundle(
                    R.id.accountFragment,
                    R.id.signInFragment
                )
            }
            // This listener has an empty body, so tapping the button does nothing.
            btnRestorePurchase.throttleClick {
            }
            // Triggered when the user clicks the package upgrade text.
            txtPackageUpgrade.throttleClick {
                navigateTo(R.id.premiumFragment, Bundle().apply { putBoolean("ARG_FROM_ACCOUNT", true) })
            }

            // Triggered when the user closes the subscription prompt
            imgSubClose.throttleClick {
                // Hiding is not persisted, so the prompt appears again the next time the view is
                // built.
                txtPackageUpgrade.hide()
                imgSubClose.hide()
            }
            // Triggered when the user clicks the account email text.
            txtUserId.throttleClick {
                copyEmailToClipboard(txtUserId.text.toString())
            }
        }

    }

    /**
     * Toggles the visibility of the device sessions list in the UI.
     * Rotates the dropdown arrow and shows/hides the RecyclerView.
     */
    fun toggleDevicesList() {

        // Visibility of the list is the only state; the arrow angle is set to match it, 180 when
        // open and 0 when closed.
        with(binding) {
            // Hide the list and reset the arrow when it is showing, otherwise show it
            if (devicesRecycler.isVisible) {
                imgDevicesArrow.rotation = 0f
                devicesRecycler.hide()
            } else {
                imgDevicesArrow.rotation = 180f
                devicesRecycler.show()
            }
        }
    }

    /**
     * Triggers a session fetch request to load the list of currently active login sessions.
     */
    fun fetchLoginSessions() {

        // Launch a coroutine in the view model to fetch login sessions
        viewModel.startLoginSessions(
            authorizationToken = "Bearer ${
                AppPreferences.PREFS?.getString(
                    "loginToken", ""
                )
            }"
        )
    }

    /**
     * Hides the loading indicator.
     */
    fun hideLoading() {
        // Hide loading spinner
        binding.loading.hide()
    }

    /**
     * Called when the fragment's view has been created and is being displayed.
     * Logs a screen view event to Firebase Analytics and fetches login sessions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sessions are fetched on every view creation, including when returning from another
        // screen, so the list refreshes each time.
        super.onViewCreated(view, savedInstanceState)

        // Log the AccountFragment screen view to Firebase Analytics
        try {
            // Any failure while logging the event is swallowed so analytics never blocks opening
            // the screen.
            val bundle = Bundle()
            bundle.putString("account_screen", "account_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("account_screen", bundle)

        } catch (e: Exception) {

        }
        // Start loading the session list for this user
        fetchLoginSessions()
    }
}
