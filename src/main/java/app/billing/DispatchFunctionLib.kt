/*
 * A one-argument function object whose arity value selects the shadowsocks helper that receives
 * the argument. Value 2 takes plugin options, 3 a plugin and 4 a resolved package entry. Every
 * other value, including 0 and 1, takes a URL for the ACL helper. The argument is cast to the type
 * its branch expects, so a mismatch or a null throws ClassCastException or NullPointerException
 * before the helper runs.
 */
package app.billing

import android.content.pm.ResolveInfo
import androidx.sqlite.SQLiteStatement
import prefs.AppPreferences
import app.servers.ServerModel
import com.github.shadowsocks.acl.Acl
import com.github.shadowsocks.plugin.Plugin
import com.github.shadowsocks.plugin.PluginConfiguration
import com.github.shadowsocks.plugin.PluginList
import com.github.shadowsocks.plugin.PluginManager
import com.github.shadowsocks.plugin.PluginOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull
import java.net.URL
import kotlin.reflect.KClass

// shadowsocks-engine branches (plugin configuration / list / manager, ACL download) of the R8-merged
// app.billing.DispatchFunction.invoke(), moved here unchanged. Left out of the build: VPN-engine code.
class DispatchFunctionLib(val arity: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? =
        when (arity) {
            2 -> PluginConfiguration.b(p1 as PluginOptions)
            3 -> PluginList.a(p1 as Plugin)
            4 -> PluginManager.d(p1 as ResolveInfo)
            else -> Acl.a(p1 as URL)
        }
}
