/*
 * A single function object whose id selects a behaviour and whose self supplies the object that
 * behaviour acts on; both the argument and self are cast to the types the branch expects, so a
 * wrong pairing throws ClassCastException. Branch 0 takes the token string out of an integrity
 * response and passes it to another adapter; branch 21 accepts a token string and calls
 * verifyIntegrity. Other branches call a plain callback, load every servers_list row into
 * ServerEntity objects, test ProtocolModel values, or show a remove-device confirmation dialog for
 * AccountFragment.
 */
package app.crash

import bind.BindContext
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.ui.RevokeSessionAction
import app.binding.ContainerBinding
import app.dialogs.DialogFinishAction as DialogCancelAction
import app.dialogs.ServerClickListener as DialogClickAction
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ViewExtensions
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import servers.ServerDaoImpl
import models.ProtocolModel
import app.servers.ServerManager
import splash.SplashViewModel as IntegrityViewModel
import tokens.CountriesTypeToken
import java.util.Locale

/**
 * Single callback type shared by several call sites; [id] selects the behaviour and
 * [self] holds the object the selected behaviour works on.
 */
@Suppress("UNCHECKED_CAST")
class FunctionAdapter(
    val self: Any?,
    val id: Int
) : (Any?) -> Any? {
    /**
     * Wraps a no-argument lambda under id 3, so invoke ignores its argument and returns the
     * lambda's result.
     */
    constructor(function: () -> Any?) : this(function, 3)

    /**
     * The value returned depends on the branch: Unit, a Boolean, a ServerEntity list, or whatever
     * a wrapped lambda returns.
     */
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                val token = (p1 as IntegrityTokenResponse).token()
                (self as FunctionAdapter).invoke(token)
                Unit
            }
            3 -> (self as () -> Any?)()
            5 -> {
                (self as (Boolean) -> Unit).invoke(p1 as Boolean)
                Unit
            }
            // Runs a single query on the connection it is given. Column indexes are looked up by
            // name once, before the loop, and getColumnIndexOrThrow throws if a column is missing.
            // The finally block closes the statement even when mapping a row throws. An empty
            // table gives an empty list.
            6 -> {
                val dao = self as ServerDaoImpl
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM servers_list")
                try {
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val countryNameIndex = getColumnIndexOrThrow(statement, "countryName")
                    val cityNameIndex = getColumnIndexOrThrow(statement, "city_name")
                    val flagIndex = getColumnIndexOrThrow(statement, "flag")
                    val timeZoneIndex = getColumnIndexOrThrow(statement, "time_zone")
                    val latIndex = getColumnIndexOrThrow(statement, "lat")
                    val lngIndex = getColumnIndexOrThrow(statement, "lng")
                    val ipAddressIndex = getColumnIndexOrThrow(statement, "ip_address")
                    val protocolIndex = getColumnIndexOrThrow(statement, "protocol")
                    val serverContentIndex = getColumnIndexOrThrow(statement, "server_content")
                    val typeIndex = getColumnIndexOrThrow(statement, "type")
                    val userNameIndex = getColumnIndexOrThrow(statement, "user_name")
                    val passwordIndex = getColumnIndexOrThrow(statement, "password")
                    val serverTypeIndex = getColumnIndexOrThrow(statement, "server_type")
                    val pingIndex = getColumnIndexOrThrow(statement, "ping")
                    val domainIndex = getColumnIndexOrThrow(statement, "domain")
                    val portIndex = getColumnIndexOrThrow(statement, "port")
                    val encryptionMethodIndex = getColumnIndexOrThrow(statement, "encryption_method")
                    val countriesIndex = getColumnIndexOrThrow(statement, "shadow_socks_countries_list")
                    val totalUsersIndex = getColumnIndexOrThrow(statement, "total_users")
                    val allowedUsersIndex = getColumnIndexOrThrow(statement, "allowed_users")
                    val remoteIdIndex = getColumnIndexOrThrow(statement, "remote_id")
                    val serverSpeedIndex = getColumnIndexOrThrow(statement, "server_speed")
                    val cpuUsageIndex = getColumnIndexOrThrow(statement, "cpu_usage")
                    val list = ArrayList<ServerEntity>()
                    while (statement.step()) {
                        // The id and ping are read as longs and narrowed with toInt, so a stored
                        // 2147483648 becomes -2147483648.
                        val serverId = statement.getLong(idIndex).toInt()
                        val countryName = statement.getText(countryNameIndex)
                        val cityName = statement.getText(cityNameIndex)
                        val flag = statement.getText(flagIndex)
                        val timeZone = statement.getText(timeZoneIndex)
                        val lat = statement.getText(latIndex)
                        val lng = statement.getText(lngIndex)
                        val ipAddress = statement.getText(ipAddressIndex)
                        val protocol = statement.getText(protocolIndex)
                        val serverContent = statement.getText(serverContentIndex)
                        val type = statement.getText(typeIndex)
                        val userName = statement.getText(userNameIndex)
                        val password = statement.getText(passwordIndex)
                        val serverType = statement.getText(serverTypeIndex)
                        val ping = statement.getLong(pingIndex).toInt()
                        val domain = statement.getText(domainIndex)
                        val port = statement.getText(portIndex)
                        val encryptionMethod = statement.getText(encryptionMethodIndex)
                        val countriesJson = statement.getText(countriesIndex)
                        val converters = dao.converters
                        // The token carries the generic list type that Gson needs to turn the JSON
                        // column into a List<String>.
                        val typeToken: TypeToken<*> = CountriesTypeToken()
                        // The countries column is stored as JSON; a missing or unparsable value becomes an empty list
                        val countries: List<String> = if (countriesJson != null) {
                            (converters.gson as Gson).fromJson(countriesJson, typeToken) as List<String>?
                                ?: emptyList()
                        } else {
                            emptyList()
                        }
                        // These three columns are checked with isNull before reading, so an SQL
                        // NULL becomes Kotlin null instead of 0 or empty text.
                        val totalUsers =
                            if (statement.isNull(totalUsersIndex)) null else statement.getLong(totalUsersIndex).toInt()
                        val allowedUsers =
                            if (statement.isNull(allowedUsersIndex)) null else statement.getLong(allowedUsersIndex).toInt()
                        val remoteId = if (statement.isNull(remoteIdIndex)) null else statement.getText(remoteIdIndex)
                        // Speed and CPU usage are read as doubles with no null check.
                        val serverSpeed = statement.getDouble(serverSpeedIndex)
                        val cpuUsage = statement.getDouble(cpuUsageIndex)
                        list.add(
                            ServerEntity(
                                serverId, countryName, cityName, flag, timeZone, lat, lng, ipAddress, protocol,
                                serverContent, type, userName, password, serverType, ping, domain, port,
                                encryptionMethod, countries, totalUsers, allowedUsers, remoteId, serverSpeed, cpuUsage
                            )
                        )
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            // Lowercasing with Locale.ROOT keeps the result independent of the device language.
            // Entries in the set that contain uppercase letters can never match.
            7 -> {
                val server = p1 as ProtocolModel
                (self as Set<String>).contains(server.name.lowercase(Locale.ROOT))
            }
            // True only when the protocol is exactly the lowercase "shadowsocks" and the server's
            // country list contains the manager's countryCode. Because && short-circuits, the
            // countries cast happens only for shadowsocks servers.
            8 -> {
                val server = p1 as ProtocolModel
                server.protocol == "shadowsocks" &&
                    (server.countries as Iterable<Any?>).contains((self as ServerManager).countryCode)
            }
            // p1 is the list position passed to RevokeSessionAction. A fragment with no activity
            // gets no dialog, and the branch returns Unit.
            13 -> {
                val position = p1 as Int
                val fragment = self as AccountFragment
                val activity = fragment.activity
                if (activity != null) {
                    val removeDevice = RevokeSessionAction(fragment, position)
                    val cancel = BindContext(6)
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_remove_device, null, false)
                    val layout = view as ConstraintLayout
                    // Tracks which required child view was looked up last, for the error message
                    var missingId = R.id.txtCancel
                    // Each required child is looked up in order and missingId is advanced before
                    // each lookup. If any lookup returns null, control falls through to the throw,
                    // which names the first missing view.
                    val txtCancel = ViewBindings.findChildViewById<View>(view, R.id.txtCancel) as MaterialTextView?
                    if (txtCancel != null) {
                        missingId = R.id.rating_description
                        if (ViewBindings.findChildViewById<View>(view, R.id.rating_description) as MaterialTextView? != null) {
                            missingId = R.id.txtRemoveDevice
                            val txtRemoveDevice = ViewBindings.findChildViewById<View>(view, R.id.txtRemoveDevice) as MaterialTextView?
                            if (txtRemoveDevice != null) {
                                ContainerBinding(layout, txtCancel, txtRemoveDevice, 10)
                                // With cancelable off, neither the back key nor a tap outside
                                // closes the dialog.
                                dialog.setCancelable(false)
                                dialog.setContentView(layout)
                                val window = dialog.window
                                if (window != null) {
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    // The width is 85% of the screen width, so 1080 px gives 918
                                    // px; the height follows the content.
                                    window.setLayout(
                                        (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    window.setGravity(Gravity.CENTER)
                                    val attributes = window.attributes
                                    if (attributes != null) {
                                        // dimAmount takes effect only with FLAG_DIM_BEHIND set.
                                        // The attributes are then assigned back to the window so
                                        // it applies them.
                                        attributes.dimAmount = 0.75f
                                        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                                    }
                                    window.attributes = attributes
                                    window.setWindowAnimations(R.style.DialogAnimation)
                                }
                                // The remove button carries the RevokeSessionAction; cancel
                                // carries the BindContext created above, each together with the
                                // dialog and the activity.
                                ViewExtensions.setOnClick(txtRemoveDevice, DialogClickAction(dialog, activity, removeDevice, 4))
                                ViewExtensions.setOnClick(txtCancel, DialogCancelAction(dialog, activity, cancel, 3))
                                dialog.show()
                                // Returning here after show keeps the missing-view throw below for
                                // the failure path only.
                                return Unit
                            }
                        }
                    }
                    // getResourceName gives the full package:type/entry name for the error
                    // message.
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                Unit
            }
            21 -> {
                val token = p1 as String
                (self as IntegrityViewModel).verifyIntegrity(token)
                Unit
            }
            else -> Unit
        }
    }
}
