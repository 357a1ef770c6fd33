/*
 * Builds the feedback dialog over the fragment's activity and shows it. run loads server names off
 * the main thread, then fills the dialog. The last failed server saved in preferences labels the
 * location field, and the current non-VPN network pre-checks a connection button. Clicks record
 * the problem type and connection type in local variables that the submit lambda shares. The
 * picker sheets and the submit action both work on the same binding, so the submit action can read
 * the server the picker wrote. Submitting hands FeedbackSubmitAction the selections, the country
 * and a callback that sends through the view model.
 */
package app.feedback

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.binding.FeedbackBinding
import app.dialogs.FeedbackSubmitAction
import app.dialogs.NoOpInsetsListener
import app.dialogs.ServerPickerSheets
import extensions.setSafeClick
import app.model.ServerModel
import prefs.AppPreferences
import app.dialogs.ActivityDialog
import kotlin.jvm.internal.Ref
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowFeedbackDialog(
    private val activity: FeedBackFragment,
) {
    /**
     * This is a suspend function, and after the IO load it resumes in the caller's context. That
     * context must be the main thread, because the rest of the function creates and shows views.
     */
    suspend fun run() {
        val sharedViewModel = activity.sharedViewModel
        val editFeedbackListNames = withContext(Dispatchers.IO) {
            sharedViewModel.loadServersNameList()
        }

        // If the fragment has no activity, nothing is shown and the loaded names are discarded.
        activity.activity?.let { caller ->

            val countryCode = activity.viewModel.getCurrentCountryCode()

            val feedback: (FeedbackModel) -> Unit = { message ->
                activity.viewModel.submitFeedback(message)
            }

            // The dismiss hook is empty, so closing the dialog does nothing beyond dismissing it.
            val onDismiss: () -> Unit = {}

            // Both stay empty until the user taps a choice (the auto-checked network button sets
            // its type); the submit refuses empty ones.
            var selectedFeedbackType = ""
            var connectionType = ""

            val dialog = ActivityDialog(caller)

            val layoutInflater = caller.layoutInflater
            val binding = FeedbackBinding.inflate(layoutInflater)
            dialog.setContentView(binding.root)

            dialog.window?.setBackgroundDrawable(
                ColorDrawable(
                    caller.resources.getColor(
                        R.color.dialog_dim_color, caller.theme
                    )
                )
            )

            // The dialog is shown first and its fields are filled afterwards on the same binding.
            dialog.show()

            try {

                // Any exception from setting the insets listener is swallowed, so the dialog still
                // opens.
                binding.root.setOnApplyWindowInsetsListener(NoOpInsetsListener(4))

            } catch (e: Exception) {
            }


            val gson = Gson()
            val prefString = object : TypeToken<ServerModel>() {}
            val preferences = AppPreferences.sharedPreferences!!
            val type = prefString.type
            // With nothing saved, the default is the JSON text "null". fromJson then yields null,
            // the !! throws, and the catch below falls back to a fresh ServerModel.
            val lastFailedServer = preferences.getString("LAST_FAILED_SERVER", gson.toJson(null, type))

            val currentServer: ServerModel = try {

                Gson().fromJson<ServerModel>(lastFailedServer, type)!!

            } catch (e: Exception) {

                ServerModel()
            }

            var serverName = ""

            // Only a server whose id is not -1 fills the location label; otherwise the prompt text
            // asks the user to pick a server.
            if (currentServer.id != -1) {

                ViewUtils.loadFlag(currentServer.flag, binding.imgFlag)

                // known protocols are shown by their short form, others as stored
                val protocolType = when (currentServer.protocol.lowercase()) {
                    "shadowsocks" -> "ss"
                    "ikev2" -> "ik"
                    "openvpn" -> "ov"
                    else -> currentServer.protocol
                }

                // For example, country "France", city "Paris" and protocol "OpenVPN" give "France
                // - Paris - (ov)", since the protocol is lowercased before matching.
                val selectedServer =
                    "${currentServer.countryName} - ${currentServer.cityName} - ($protocolType)"

                serverName = selectedServer.trim()


                binding.selectLocation.text = serverName
            } else {
                binding.tvSelectServer.text = caller.getString(R.string.select_server_to_connect)
            }

            binding.selectLocation.isSelected = true


            binding.btnConnectionDrop.isSelected = true
            binding.btnDifficulty.isSelected = true
            binding.btnSlowConnection.isSelected = true


            // The picker writes the chosen name into the ref and into the server field, which the
            // submit reads.
            val pickerSheets = ServerPickerSheets(caller, editFeedbackListNames, binding, Ref.ObjectRef<String>().apply { element = serverName })
            // The row and the label both open the same country sheet.
            binding.serverLayout.setSafeClick {
                pickerSheets.openCountryBottomSheet()
            }

            binding.selectLocation.setSafeClick {
                pickerSheets.openCountryBottomSheet()
            }

            // the first network with internet access that is not a VPN decides the type
            val connectivityManager = caller.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var typeOfNetwork = "Other"
            // Networks without capabilities or internet access are skipped, so with only a VPN up
            // the type stays "Other".
            for (network in connectivityManager.allNetworks) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ) {
                    // WiFi is tested first, so a network reporting both WiFi and cellular
                    // transport counts as WiFi.
                    typeOfNetwork = when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MobileData"
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                        else -> "Other"
                    }
                    break
                }
            }

            // Only WiFi and mobile data have buttons. Ethernet and Other leave both unchecked; the
            // auto-checked button counts as the user's choice.
            if (typeOfNetwork == "WiFi") {
                binding.btnWifi.isChecked = true
                connectionType = "WiFi"
            } else if (typeOfNetwork == "MobileData") {
                binding.btnMobile.isChecked = true
                connectionType = "MobileData"
            }


            // Later taps overwrite the pre-set value, so the last button tapped wins.
            binding.btnWifi.setSafeClick {
                connectionType = "WiFi"
            }
            binding.btnMobile.setSafeClick {
                connectionType = "MobileData"
            }

            // Each problem button stores its own label text; nothing is stored until one is
            // tapped.
            binding.btnConnectionDrop.setSafeClick {
                selectedFeedbackType = "Connection dropping randomly"
            }
            binding.btnDifficulty.setSafeClick {
                selectedFeedbackType = "Difficulty connecting"
            }
            binding.btnSlowConnection.setSafeClick {
                selectedFeedbackType = "Slow connection"
            }

            // A new action is built and invoked on each tap, so it receives connectionType and
            // selectedFeedbackType as they stand at that moment, not as they were when the dialog
            // opened.
            binding.btnSubmit.setSafeClick {
                FeedbackSubmitAction(binding, caller, connectionType, selectedFeedbackType, feedback, countryCode, dialog)()
            }
            binding.btnCancel.setSafeClick {

                // Dismissing also triggers the dismiss listener set below.
                dialog.dismiss()
            }
            dialog.setOnDismissListener {

                onDismiss()
            }
        }
    }
}
