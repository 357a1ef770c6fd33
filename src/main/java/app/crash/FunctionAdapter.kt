package app.crash

import actions.CancelAction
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
import app.dialogs.DialogCancelAction
import app.dialogs.DialogClickAction
import extensions.ViewExtensions as AdHelper
import callbacks.BooleanCallback
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import servers.ServerDaoImpl
import models.ProtocolModel
import app.servers.ServerManager
import splash.IntegrityViewModel
import tokens.CountriesTypeToken
import java.io.IOException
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
     * Wraps a no-argument function as branch 3, which ignores the argument.
     */
    constructor(function: () -> Any?) : this(function, 3)

    /**
     * Dispatches on id; each branch casts self and p1 to the types it expects, so a mismatched
     * pairing throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                val token = (p1 as O3.h_2).a
                (self as FunctionAdapter).invoke(token)
                Unit
            }
            1 -> {
                (self as H0.z_2).i = p1 as Q0.a_2
                Unit
            }
            2 -> (self as H0.G_2).g(p1 as H0.b_2)
            3 -> (self as () -> Any?)()
            4 -> (self as O8.l_2).c(p1 as Int)
            5 -> {
                (self as BooleanCallback).invoke(p1 as Boolean)
                Unit
            }
            6 -> {
                val dao = self as ServerDaoImpl
                val connection = p1 as P0.a_2
                // Reads every row of servers_list into ServerEntity objects; the statement is
                // always closed in the finally block.
                val statement = connection.c0("SELECT * FROM servers_list")
                try {
                    // Column indices are resolved once by name before the loop, so column order in
                    // the table does not matter.
                    val idIndex = O8.r_2.u(statement, "id")
                    val countryNameIndex = O8.r_2.u(statement, "countryName")
                    val cityNameIndex = O8.r_2.u(statement, "city_name")
                    val flagIndex = O8.r_2.u(statement, "flag")
                    val timeZoneIndex = O8.r_2.u(statement, "time_zone")
                    val latIndex = O8.r_2.u(statement, "lat")
                    val lngIndex = O8.r_2.u(statement, "lng")
                    val ipAddressIndex = O8.r_2.u(statement, "ip_address")
                    val protocolIndex = O8.r_2.u(statement, "protocol")
                    val serverContentIndex = O8.r_2.u(statement, "server_content")
                    val typeIndex = O8.r_2.u(statement, "type")
                    val userNameIndex = O8.r_2.u(statement, "user_name")
                    val passwordIndex = O8.r_2.u(statement, "password")
                    val serverTypeIndex = O8.r_2.u(statement, "server_type")
                    val pingIndex = O8.r_2.u(statement, "ping")
                    val domainIndex = O8.r_2.u(statement, "domain")
                    val portIndex = O8.r_2.u(statement, "port")
                    val encryptionMethodIndex = O8.r_2.u(statement, "encryption_method")
                    val countriesIndex = O8.r_2.u(statement, "shadow_socks_countries_list")
                    val totalUsersIndex = O8.r_2.u(statement, "total_users")
                    val allowedUsersIndex = O8.r_2.u(statement, "allowed_users")
                    val remoteIdIndex = O8.r_2.u(statement, "remote_id")
                    val serverSpeedIndex = O8.r_2.u(statement, "server_speed")
                    val cpuUsageIndex = O8.r_2.u(statement, "cpu_usage")
                    val list = ArrayList<ServerEntity>()
                    while (statement.step()) {
                        // The id is read as a long and truncated to Int.
                        val serverId = statement.getLong(idIndex).toInt()
                        val countryName = statement.T(countryNameIndex)
                        val cityName = statement.T(cityNameIndex)
                        val flag = statement.T(flagIndex)
                        val timeZone = statement.T(timeZoneIndex)
                        val lat = statement.T(latIndex)
                        val lng = statement.T(lngIndex)
                        val ipAddress = statement.T(ipAddressIndex)
                        val protocol = statement.T(protocolIndex)
                        val serverContent = statement.T(serverContentIndex)
                        val type = statement.T(typeIndex)
                        val userName = statement.T(userNameIndex)
                        val password = statement.T(passwordIndex)
                        val serverType = statement.T(serverTypeIndex)
                        // Ping is read without a null check, unlike total_users, allowed_users and
                        // remote_id below.
                        val ping = statement.getLong(pingIndex).toInt()
                        val domain = statement.T(domainIndex)
                        val port = statement.T(portIndex)
                        val encryptionMethod = statement.T(encryptionMethodIndex)
                        val countriesJson = statement.T(countriesIndex)
                        val converters = dao.converters
                        val typeToken: n4.a_2<*> = CountriesTypeToken()
                        // The countries column is stored as JSON; a missing or unparsable value becomes an empty list
                        val countries: List<String> = if (countriesJson != null) {
                            (converters.gson as g4.m_2).d(countriesJson, n4.a_2<Any>(typeToken.b)) as List<String>?
                                ?: emptyList()
                        } else {
                            emptyList()
                        }
                        // Nullable columns are checked first so SQL NULL maps to Kotlin null
                        // rather than 0.
                        val totalUsers =
                            if (statement.isNull(totalUsersIndex)) null else statement.getLong(totalUsersIndex).toInt()
                        val allowedUsers =
                            if (statement.isNull(allowedUsersIndex)) null else statement.getLong(allowedUsersIndex).toInt()
                        val remoteId = if (statement.isNull(remoteIdIndex)) null else statement.T(remoteIdIndex)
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
                    // An empty table yields an empty list.
                    list
                } finally {
                    statement.close()
                }
            }
            7 -> {
                // Name is lowercased with Locale.ROOT so the match against the set does not depend
                // on the device locale.
                val server = p1 as ProtocolModel
                (self as Set<String>).contains(server.name.lowercase(Locale.ROOT))
            }
            8 -> {
                val server = p1 as ProtocolModel
                // Only shadowsocks servers whose country list contains the manager's current
                // country match.
                server.protocol == "shadowsocks" &&
                    (server.countries as Iterable<Any?>).contains((self as ServerManager).country)
            }
            9 -> {
                val builder = p1 as e9.a_2
                builder.b = emptyList()
                Unit
            }
            10 -> {
                val builder = p1 as e9.a_2
                e9.a_2.a(builder, "type", g9.o0_2.b)
                val serializer = self as c9.e_2<*>
                e9.a_2.a(
                    builder, "value",
                    com.bumptech.glide.d_2.e(
                        "kotlinx.serialization.Polymorphic<" + serializer.a.r() + ">", e9.i.j,
                        arrayOf<e9.g_2>()
                    )
                )
                builder.b = serializer.b
                Unit
            }
            11 -> Core.i(self as E7.d_2<*>, p1 as Context)
            12 -> Profile.Companion.a(self as Profile, p1 as O8.j)
            13 -> {
                val position = p1 as Int
                val fragment = self as AccountFragment
                val activity = fragment.activity
                if (activity != null) {
                    val removeDevice = RevokeSessionAction(fragment, position)
                    val cancel = CancelAction(6)
                    // Nothing is shown when the fragment is no longer attached to an activity.
                    val dialog = Dialog(activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Required child views are looked up one by one; if any is missing, the dialog
                    // is not shown and an exception names the last ID checked.
                    val view = LayoutInflater.from(activity).inflate(2131558707, null, false)
                    val layout = view as ConstraintLayout
                    // Tracks which required child view was looked up last, for the error message
                    var missingId = 2131363093
                    val txtCancel = f4.d0.x(view, 2131363093) as MaterialTextView?
                    if (txtCancel != null) {
                        missingId = 2131363128
                        if (f4.d0.x(view, 2131363128) as MaterialTextView? != null) {
                            missingId = 2131363143
                            val txtRemoveDevice = f4.d0.x(view, 2131363143) as MaterialTextView?
                            if (txtRemoveDevice != null) {
                                ContainerBinding(layout, txtCancel, txtRemoveDevice, 10)
                                // Not cancelable, so the dialog closes only through its two
                                // buttons.
                                dialog.setCancelable(false)
                                dialog.setContentView(layout)
                                val window = dialog.window
                                if (window != null) {
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    // Width is 85% of the screen; for example 1080 px gives 918
                                    // px.
                                    window.setLayout(
                                        (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    window.setGravity(Gravity.CENTER)
                                    val attributes = window.attributes
                                    if (attributes != null) {
                                        attributes.dimAmount = 0.75f
                                        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                                    }
                                    // Attributes are reassigned so the dim changes reach the
                                    // window.
                                    window.attributes = attributes
                                    window.setWindowAnimations(2132083000)
                                }
                                AdHelper.setOnClick(txtRemoveDevice, DialogClickAction(dialog, activity, removeDevice, 4))
                                AdHelper.setOnClick(txtCancel, DialogCancelAction(dialog, activity, cancel, 3))
                                dialog.show()
                                return Unit
                            }
                        }
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                Unit
            }
            14 -> {
                val index = p1 as Int
                val descriptor = self as e9.h_2
                // Builds "name: description" for the element at index; index must be inside both
                // arrays.
                descriptor.f[index] + ": " + descriptor.g[index].i()
            }
            15 -> {
                val builder = p1 as e9.a_2
                builder.b = (self as g9.Y_2<*>).a
                Unit
            }
            16 -> {
                val index = p1 as Int
                val descriptor = self as g9.c0_2
                descriptor.e[index] + ": " + descriptor.h(index).i()
            }
            17 -> {
                val builder = p1 as e9.a_2
                val serializer = self as g9.p0_2<*, *, *>
                e9.a_2.a(builder, "first", serializer.a.descriptor)
                e9.a_2.a(builder, "second", serializer.b.descriptor)
                e9.a_2.a(builder, "third", serializer.c.descriptor)
                Unit
            }
            18 -> {
                val node = p1 as h9.n_2
                val encoder = self as i9.w_2
                // Written under the key at the top of the encoder's stack, so that stack must not
                // be empty.
                encoder.N(node, encoder.a.last() as String)
                Unit
            }
            19 -> {
                (self as kotlin.jvm.internal.G_2<Any?>).b = p1 as h9.n_2
                Unit
            }
            20 -> {
                val projection = p1 as E7.z_2
                // A projection with no variance is a star projection and prints as "*".
                if (projection.a == null) {
                    "*"
                } else {
                    val type = projection.b
                    val typeString = (type as? kotlin.jvm.internal.M)?.b(true) ?: type.toString()
                    val variance = projection.a
                    // Maps the variance to a branch: 1 is invariant, 2 is "in", 3 is "out"; any
                    // other value throws.
                    val branch = if (variance == null) -1
                    else kotlin.jvm.internal.L_2.`$SwitchMap$E7$A_2`[variance.ordinal]
                    when (branch) {
                        1 -> typeString
                        2 -> "in $typeString"
                        3 -> "out $typeString"
                        else -> throw D1.e_2()
                    }
                }
            }
            21 -> {
                val token = p1 as String
                (self as IntegrityViewModel).verifyIntegrity(token)
                Unit
            }
            22 -> {
                // The cast only checks the argument type; the branch just sets the flag.
                p1 as IOException
                (self as x1.f_2).l = true
                Unit
            }
            else -> {
                val entry = p1 as w0.i
                R.n_2(3, self as y0.g_2, entry)
            }
        }
    }
}
