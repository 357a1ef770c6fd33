/*
 * Dispatches by the id fixed at construction. invoke casts the stored receiver self and the
 * argument p1 to the types that id's branch expects, then sets a field, forwards to one call or
 * builds a string. Branches that only change state give back Unit. The others return what the
 * forwarded call or the string expression yields. If an id is paired with the wrong receiver or
 * argument, the first cast throws a ClassCastException. An id with no branch of its own falls
 * through to the final entry branch.
 */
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

// Library and VPN-engine branches of the R8-merged app.crash.FunctionAdapter.invoke(), moved here
// unchanged: ids 1, 2, 4, 22 and other (unidentified library internals), 9, 10, 14-19
// (kotlinx.serialization descriptor builders and JSON tree encoder), 11, 12 (shadowsocks core), 20
// (Kotlin KTypeProjection.toString). Left out of the build: library code the real libraries run.
@Suppress("UNCHECKED_CAST")
class FunctionAdapterLib(
    val self: Any?,
    val id: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The when is used as an expression, so each branch's last value is the result of invoke;
        // branches that only assign end with Unit so they still produce a value.
        return when (id) {
            1 -> {
                (self as H0.z_2).i = p1 as Q0.a_2
                Unit
            }
            2 -> (self as H0.G_2).g(p1 as H0.b_2)
            4 -> (self as O8.l_2).c(p1 as Int)
            9 -> {
                val builder = p1 as e9.a_2
                // Replaces whatever list the builder's b held with an empty one; the caller's
                // builder is changed in place and nothing else is added.
                builder.b = emptyList()
                Unit
            }
            10 -> {
                val builder = p1 as e9.a_2
                // Elements are added in order, "type" before "value". The value's name wraps the
                // serializer's a.r() result: if r() returns Foo, the name is
                // kotlinx.serialization.Polymorphic<Foo>.
                e9.a_2.a(builder, "type", g9.o0_2.b)
                val serializer = self as c9.e_2<*>
                e9.a_2.a(
                    builder, "value",
                    com.bumptech.glide.d_2.e(
                        "kotlinx.serialization.Polymorphic<" + serializer.a.r() + ">", e9.i.j,
                        arrayOf<e9.g_2>()
                    )
                )
                // Copied only after both elements are added, taking b straight from the
                // serializer.
                builder.b = serializer.b
                Unit
            }
            // Forwards the receiver and a Context to Core.i; whatever it returns becomes the
            // result of invoke.
            11 -> Core.i(self as E7.d_2<*>, p1 as Context)
            12 -> Profile.Companion.a(self as Profile, p1 as O8.j)
            14 -> {
                // The argument is used as an element index, so a non-Int argument fails at this
                // cast before any lookup.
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
                // Same shape as branch 14, but the name comes from e and the description through
                // h(index). For example, index 0 with e[0] = "id" yields "id: " followed by that
                // description's i().
                descriptor.e[index] + ": " + descriptor.h(index).i()
            }
            17 -> {
                val builder = p1 as e9.a_2
                val serializer = self as g9.p0_2<*, *, *>
                // Three elements named first, second and third are added in that order, each
                // taking the descriptor of the matching component serializer a, b or c.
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
                    // Uses b(true) when the type is a kotlin.jvm.internal.M and otherwise falls
                    // back to the type's own toString().
                    val typeString = (type as? kotlin.jvm.internal.M)?.b(true) ?: type.toString()
                    val variance = projection.a
                    // Maps the variance to a branch: 1 is invariant, 2 is "in", 3 is "out"; any
                    // other value throws.
                    val branch = if (variance == null) -1
                    else kotlin.jvm.internal.L_2.`$SwitchMap$E7$A_2`[variance.ordinal]
                    when (branch) {
                        // An invariant projection prints the type alone: a String argument stays
                        // "String", while an out projection of it prints "out String".
                        1 -> typeString
                        2 -> "in $typeString"
                        3 -> "out $typeString"
                        else -> throw D1.e_2()
                    }
                }
            }
            22 -> {
                // The cast only checks the argument type; the branch just sets the flag.
                p1 as IOException
                (self as x1.f_2).l = true
                Unit
            }
            else -> {
                // Every id without its own branch lands here, such as 3, 5 to 8, 13 and 21, and
                // the argument must then be an entry; the call passes the constant 3 ahead of the
                // receiver and entry.
                val entry = p1 as w0.i
                R.n_2(3, self as y0.g_2, entry)
            }
        }
    }
}
