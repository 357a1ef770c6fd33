/*
 * Maps an index to a small conversion of one untyped argument, so one class can act as many
 * different single-argument functions. Each branch casts the argument to the type it expects and
 * throws ClassCastException for anything else. Indices with no branch return Unit.
 */
package app.billing

import androidx.sqlite.SQLiteStatement
import prefs.AppPreferences
import app.servers.ServerModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass

// Runs one of several single-argument lambdas, chosen by its index.
class DispatchFunction(val arity: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    @OptIn(InternalSerializationApi::class)
    override operator fun invoke(p1: Any?): Any? =
        when (arity) {
            // A null or empty list gives false and any list with items gives true;
            // BillingViewModel uses this to feed isPremium.
            0 -> !(p1 as List<*>?).isNullOrEmpty()
            1 -> (p1 as Boolean).let { Unit }
            5 -> (p1 as SQLiteStatement).step()
            6 -> (p1 as SQLiteStatement).let { statement ->
                buildSet {
                    // Steps through every row and collects the first column as an Int into a set,
                    // so repeated values collapse to one entry.
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            7 -> (p1 as Sequence<*>).iterator()
            8 -> p1
            9 -> p1 == null
            // Blank input shorter than 4 characters becomes four spaces, other blank input is
            // returned unchanged, and any other input gets four leading spaces: ab gives four
            // spaces then ab.
            10 -> if ((p1 as String).isBlank()) if (p1.length < 4) "    " else p1 else "    $p1"
            11 -> (p1 as String).let { Unit }
            12 -> (p1 as String).let { Unit }
            13 -> p1 as? CoroutineDispatcher
            14 -> p1 as? ExecutorCoroutineDispatcher
            15 -> (p1 as Boolean).let { Unit }
            16 -> (p1 as Boolean).let { Unit }
            // Indices 17 to 19 share one branch that sets the builder's minimum fetch interval to
            // zero and returns Unit.
            17, 18, 19 -> (p1 as FirebaseRemoteConfigSettings.Builder).let {
                it.setMinimumFetchIntervalInSeconds(0L)
                Unit
            }
            // The comparisons with free, openvpn and ikev2 are exact and case-sensitive.
            20 -> (p1 as ServerModel).serverType == "free"
            21 -> (p1 as String).lowercase()
            22 -> (p1 as ServerModel).protocol == "openvpn"
            23 -> (p1 as ServerModel).protocol == "ikev2"
            24 -> (p1 as ServerModel).flag
            25 -> (p1 as Boolean).let {
                // The !! throws if the preference store is not set; the stored flag is the Boolean
                // argument itself.
                val editor = AppPreferences.preferences!!.edit()
                editor.putBoolean("premium_user", it)
                editor.apply()
                editor.apply()
            }
            26 -> (p1 as Boolean).let {
                val editor = AppPreferences.preferences!!.edit()
                editor.putBoolean("premium_user", it)
                editor.apply()
                editor.apply()
            }
            // An interface without a serializer gets a polymorphic one, and any other class
            // without one gives null; index 28 does the same and makes the result nullable.
            27 -> (p1 as KClass<Any>).let { it1 -> it1.serializerOrNull() ?: if (it1.java.isInterface) PolymorphicSerializer(it1) else null }
            28 -> (p1 as KClass<Any>).let { it1 ->
                (it1.serializerOrNull() ?: if (
                    it1.java.isInterface
                ) PolymorphicSerializer(it1) else null)?.nullable
            }
            else -> Unit
        }
}
