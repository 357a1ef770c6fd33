/*
 * One class implements many unrelated callback interfaces, and privateKind picks the behaviour
 * only in methods that have several possible actions; the rest ignore it. The app-facing paths are
 * onNativeAdLoaded and onApplyWindowInsets. onNativeAdLoaded stores a Google native ad in the
 * holder chosen by privateKind and caches it through AdHelper. onApplyWindowInsets pads a view for
 * the system bars. The remaining overrides forward their argument straight to static helpers of
 * the Firebase, Crashlytics and DivKit libraries.
 */
package app.ads

// Library-internal members of the R8-merged app.ads.CallbackAdapter (Firebase common/Crashlytics/
// Firestore/Messaging task continuations, gRPC, DivKit preloading, androidx.transition
// notifications), moved here unchanged. Left out of the build: library code the libraries run
// themselves; the app's members (onNativeAdLoaded, onApplyWindowInsets) stay in CallbackAdapter.

import android.content.Context
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.firestore.util.Listener
import com.google.firebase.firestore.util.Util
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.yandex.div.core.Div2ImageStubProvider
import com.yandex.div.core.DivPreloader
import helper.AdHelper

// One class serving many small callbacks; privateKind selects the behaviour each callback runs.
class CallbackAdapterLib(
    val privateKind: Int
) : NativeAd.OnNativeAdLoadedListener,
    S2.e_2,

    Listener<Any?>,

    ImmutableSortedMap.Builder.KeyTranslator<Any?, Any?>,
    OnSuccessListener<Any?>,
    Continuation<Any?, Any?>,
    Y0.x_2,
    S2.h_2,
    LibraryVersionComponent.VersionExtractor<Context>,


    DivPreloader.Callback,
    Div2ImageStubProvider, com.google.android.material.textfield.F_2, U3.k_2, OnApplyWindowInsetsListener


{

    // Failures reported through this callback are dropped for every privateKind.
    override fun b(e: Exception) {
    }

    // Assumes every success result here is a Y6.j; any other type throws ClassCastException.
    override fun onSuccess(result: Any?) {
        (result as Y6.j).halfClose()
    }

    // The cast makes a non-String value throw ClassCastException instead of being passed on.
    override fun onValue(value: Any?) {
        FirestoreClient.m(value as String)
    }

    // Forwards the key unchanged to the library's translator, whatever privateKind is.
    override fun translate(key: Any?): Any? {
        return ImmutableSortedMap.Builder.a(key)
    }

    // Kinds 0, 1 and 2 pick a named holder; every other value, including negatives, lands in
    // ThirdNativeAdHolder. Each branch also caches the ad, so the cache sees every loaded ad
    // whatever the holder.
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        if (privateKind == 0) {
            // Kind 0 writes the language screen's slot, kind 1 the report screen's GoogleAdHolder,
            // and the fallback branch the split-tunnel slot (ThirdNativeAdHolder). The holder's
            // previous ad is overwritten; nothing here destroys it.
            NativeAdLoader2.nativeAd = nativeAd
            AdHelper.cacheNativeAd(nativeAd)
        } else if (privateKind == 1) {
            SecondNativeAdHolder.nativeAd = nativeAd
            AdHelper.cacheNativeAd(nativeAd)
        } else if (privateKind == 2) {
            NativeAdBinder.nativeAd = nativeAd
            AdHelper.cacheNativeAd(nativeAd)
        } else {
            ThirdNativeAdHolder.nativeAd = nativeAd
            AdHelper.cacheNativeAd(nativeAd)
        }
    }

    override fun apply(report: Any?): Any? {
        // The cast requires a CrashlyticsReport, so any other value throws ClassCastException
        // before the sender runs.
        return DataTransportCrashlyticsReportSender.a(report as CrashlyticsReport)
    }

    // Only 16, 17 and 18 have their own extractor; any other privateKind falls through to
    // FirebaseCommonRegistrar.a.
    override fun extract(context: Context): String {
        // Example: privateKind 17 returns FirebaseCommonRegistrar.b(context), while 0 or 99
        // returns the a variant.
        return when (privateKind) {
            16 -> FirebaseCommonRegistrar.c(context)
            17 -> FirebaseCommonRegistrar.b(context)
            18 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }


    override fun finish(result: Boolean) {
        // The boolean is passed straight to DivPreloader regardless of privateKind.
        DivPreloader.a(result)
    }

    // Calling this always throws, so no caller may rely on get() returning.
    override fun get(): Any? {
        throw IllegalStateException()
    }

    // Kinds 24, 26 and any value outside 22 to 28 all run FcmBroadcastProcessor.c.
    override fun then(task: Task<Any?>): Any? = when (privateKind) {
        // Example: privateKind 25 routes the task to Transaction.b, and 22 routes it to the App
        // Check token provider.
        22 -> FirebaseAppCheckTokenProvider.c(task)
        23 -> FirestoreClient.h(task)
        25 -> Transaction.b(task)
        27 -> Util.e(task)
        28 -> FcmBroadcastProcessor.d(task)
        else -> FcmBroadcastProcessor.c(task)
    }

    // The flag argument is ignored; the callback depends only on privateKind. Kinds other than 7
    // to 10 become a resume.
    override fun a(listener: Y0.w_2, transition: Y0.y_2, flag: Boolean) {
        when (privateKind) {
            7 -> listener.a(transition)
            8 -> listener.onTransitionEnd(transition)
            9 -> listener.onTransitionCancel(transition)
            10 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    // Bottom padding is forced to 0, so the view clears the status and side bars but can draw
    // under the bottom bar. Insets are returned unconsumed so children still receive them.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // systemBars() covers the status, navigation and caption bars together, so left, top and
        // right take whichever of them is present.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, 0)
        return insets
    }
}
