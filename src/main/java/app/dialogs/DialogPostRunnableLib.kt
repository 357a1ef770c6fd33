/*
 * One Runnable carries three untyped slots and a callbackType. run switches on callbackType, casts
 * adapter, context and listener to what that branch needs, and forwards them to one call. The
 * meaning of each slot differs by branch, so whoever builds an instance must pair the type with
 * matching objects or the first cast throws. Branches 1 and 2 deliver an HTTP call outcome, 3
 * starts Mintegral SDK init, 17 starts WebView setup and 21 loads emoji fonts on a given executor.
 * The other branches hand their slots straight to a static helper.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import adload.AdLoadRequest
import app.binding.GroupedServersBinding
import app.binding.ServersListBinding
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.vungle.ads.internal.load.c_2
import com.vungle.ads.internal.load.d_2
import com.vungle.ads.internal.protos.Sdk.SDKError
import dispatch.CallbackDispatcher
import emojicallback.EmojiLoadCallback
import emojiinit.EmojiInitTask
import emojiloader.FontMetadataLoader
import emojiloader.LoadCallback
import emojiloader.MetadataLoader
import fontprovider.FontProviders
import functions.Function0
import http.ApiResponse
import http.HttpCall
import http.HttpCallback
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.impl.I0_2
import io.appmetrica.analytics.impl.a0_2
import io.appmetrica.analytics.impl.r1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import listeners.InitListener
import options.WebViewOptions
import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListFragment
import app.callbacks.SwitchingCallback
import tasks.ListenerTask
import text.TextRuntime
import webview.WebViewInitializer
import webview.WebViewSupport

// Library-internal members of the R8-merged app.dialogs.DialogPostRunnable (OkHttp call delivery,
// Mintegral mediation init, Firestore, Remote Config, Yandex/Vungle ad SDK internals, WebView SDK init,
// AppMetrica, emoji2 font loading), moved here unchanged. Left out of the build: library code the real
// libraries run.
class DialogPostRunnableLib(
    @JvmField val adapter: Any?,
    @JvmField val context: Any?,
    @JvmField val listener: Any?,
    @JvmField val callbackType: Int
) : Runnable {

    /**
     * Fixes callbackType at 3. The mediation adapter argument is not kept, and serverParameters
     * takes the adapter slot.
     */
    constructor(
        mediationAdapter: MintegralMediationAdapter?,
        serverParameters: Map<*, *>?,
        context: Context?,
        initCallback: InitializationCompleteCallback?
    ) : this(serverParameters, context, initCallback, 3)

    /**
     * A callbackType that matches no branch does nothing.
     */
    override fun run() {
        when (callbackType) {
            1 -> {
                // The call is taken from the dispatcher's payload, not from a slot of its own; the
                // callback sits in context and the response in listener.
                val call = (adapter as CallbackDispatcher).payload as HttpCall
                // Cancellation is read at delivery time and wins over a received response. A
                // canceled call reports IOException("Canceled") instead of calling onResponse.
                val canceled = call.cancelState.isCanceled()
                val callback = context as HttpCallback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    // The response passed on may be null.
                    callback.onResponse(call, listener as ApiResponse?)
                }
            }
            2 -> {
                // Failure delivery passes the throwable exactly as given, which may be null, and
                // does not check cancellation.
                val call = (adapter as CallbackDispatcher).payload as HttpCall
                (context as HttpCallback).onFailure(call, listener as Throwable?)
            }
            3 -> {
                // init gets a type 16 CallbackDispatcher that wraps the same context and callback.
                val sdk = MintegralMediationAdapter.c
                // The listener slot holds the init callback and context holds the Context,
                // matching the order in which the secondary constructor fills the slots.
                val initCallback = listener as InitializationCompleteCallback?
                val sdkContext = context as Context?
                @Suppress("UNCHECKED_CAST")
                sdk.init(
                    adapter as Map<String, String>?,
                    sdkContext,
                    CallbackDispatcher(16, sdkContext, initCallback)
                )
            }
            4 -> @Suppress("UNCHECKED_CAST")
            // Hands the event listener, the value in context and a possibly null exception to a
            // static helper on the same class.
            AsyncEventListener.a(
                adapter as AsyncEventListener<Any?>,
                context,
                listener as FirebaseFirestoreException?
            )
            // Branches 5 to 7 each pass the client first, then that branch's input and its
            // completion handle.
            5 -> FirestoreClient.c(adapter as FirestoreClient, context as BundleReader?, listener as LoadBundleTask?)
            6 -> FirestoreClient.e(adapter as FirestoreClient, context as List<*>?, listener as TaskCompletionSource<*>?)
            7 -> FirestoreClient.i(adapter as FirestoreClient, context as String?, listener as TaskCompletionSource<*>?)
            // The runnable, the throwable array and the semaphore are passed to the helper as they
            // are, with no null check here.
            8 -> AsyncQueue.b(adapter as Runnable?, context as Array<Throwable?>?, listener as Semaphore?)
            9 -> ConfigGetParameterHandler.a(adapter as BiConsumer<*, *>?, context as String?, listener as ConfigContainer?)
            // Branches 10 to 16 each forward their three slots, cast to nullable types, to a
            // single static helper; a null in any slot passes through unchecked.
            10 -> com.monetization.ads.mediation.banner.d_2.b(
                adapter as com.monetization.ads.mediation.banner.d_2?,
                context as View?,
                listener as com.monetization.ads.mediation.banner.d_2.a_2?
            )
            11 -> com.vungle.ads.p_2.c(
                adapter as SDKError.b_2?,
                context as String?,
                listener as com.vungle.ads.internal.util.k_2?
            )
            12 -> com.vungle.ads.internal.downloader.h_2.a(
                adapter as com.vungle.ads.internal.downloader.i?,
                context as com.vungle.ads.internal.downloader.h_2?,
                listener as com.vungle.ads.internal.downloader.g_2?
            )
            13 -> c_2.b.b(
                adapter as c_2?,
                context as com.vungle.ads.internal.downloader.i?,
                listener as com.vungle.ads.internal.downloader.a_2?
            )
            14 -> d_2.a.b(
                adapter as d_2?,
                context as AdLoadRequest?,
                listener as com.vungle.ads.internal.network.f_2?
            )
            15 -> com.vungle.ads.internal.ui.d_2.d(
                adapter as com.vungle.ads.internal.ui.d_2?,
                context as WebView?,
                listener as String?
            )
            16 -> com.vungle.ads.internal.ui.d_2.c(
                adapter as com.vungle.ads.internal.ui.d_2?,
                context as Handler?,
                listener as WebView?
            )
            17 -> {
                // Runs before the availability check in both outcomes.
                TextRuntime.ensureLoaded()
                // Availability is read once per run, after the runtime load above.
                val available = WebViewSupport.instance.isAvailable()
                val options = adapter as WebViewOptions
                val initListener = context as InitListener?
                if (available) {
                    // When supported, the listener is wrapped in a SwitchingCallback of kind 26,
                    // and the Context in the listener slot is not used on this path.
                    WebViewInitializer.INSTANCE.initialize(options, SwitchingCallback(initListener, 26))
                } else {
                    // Without WebView support, the default user agent is still requested when the
                    // options ask for it. The returned string is not kept.
                    if (options.loadUserAgent) {
                        // Only on this path must listener be a non-null Context, and its
                        // application context is used rather than the one given.
                        WebSettings.getDefaultUserAgent((listener as Context).applicationContext)
                    }
                    // The listener is notified through a posted ListenerTask on the main looper,
                    // so it runs after this method returns, not inline.
                    Handler(Looper.getMainLooper()).post(ListenerTask(initListener, 23))
                }
            }
            // Branches 18 to 20 forward to AppMetrica helpers. Branch 20 calls an instance method
            // on the adapter slot, so that slot must be non-null there.
            18 -> I0_2.a(adapter as I0_2?, context as PluginErrorDetails?, listener as String?)
            19 -> a0_2.a(adapter as a0_2?, context as Context?, listener as AppMetricaLibraryAdapterConfig?)
            20 -> (adapter as r1_2).b(context as Context?, listener as AppMetricaConfig?)
            21 -> {
                // Here the three slots hold the task, its callback and the executor, and none of
                // them may be null.
                val obj = adapter as EmojiInitTask
                val initCallback = context as EmojiLoadCallback
                val currentThreadPool = listener as ThreadPoolExecutor // The executor

                try {
                    // A null config means no font provider on this device. It is turned into an
                    // exception so the catch below reports it.
                    val provider = FontProviders.createConfig(obj.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

                    // The same metadata loader is cast twice: to FontMetadataLoader for the lock
                    // and executor, and to MetadataLoader for load. It must be both types.
                    val loader = provider.metadataLoader as FontMetadataLoader
                    // The executor is set under the loader's own lock, so code reading it under
                    // that lock sees this pool.
                    synchronized(loader.lock) {
                        loader.executor = currentThreadPool
                    }
                    (provider.metadataLoader as MetadataLoader).load(LoadCallback(initCallback, currentThreadPool)) // load fonts
                } catch (t: Throwable) {
                    // On any failure the callback gets the error and the pool is shut down. On
                    // success the pool stays open for LoadCallback.
                    initCallback.onFailed(t)
                    // shutdown lets already queued work finish but refuses new tasks, so this pool
                    // cannot be reused after a failed load.
                    currentThreadPool.shutdown()
                }
            }
        }
    }
}
