package app.ads.handler

// Library-internal members of the R8-merged app.ads.handler.AdEventHandler (androidx.profileinstaller
// diagnostics, a scroll-metrics interface, a payload factory), moved here unchanged. Left out of the
// build: library code the libraries run themselves.

import android.content.Context
import android.util.Log
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.ads.HomeAdHolder
import app.ads.InterstitialAds
import app.ads.NativeAdHolder2
import app.ads.NativeAdLoader2
import app.ads.NativeAds
import app.core.HttpConnection
import app.prefs.AdLoadListener
import com.valtavo.proxy.unblock.cypher.NativeLib
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.DecodeModelDto
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import g4.m_2
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class AdEventHandlerLib(val kind: Int) :
    ScrollMetrics,
    DiagnosticsListener,
    ProfileInstallCallback,
    AdListenerFactory,
    BannerAdEventListener,
    InterstitialAdLoadListener,
    NativeAdLoadListener {

    /**
     * The argument is not stored. This constructor only fixes kind to 15.
     */
    constructor(host: ListenerHost) : this(15)

    /**
     * The arguments are not stored. This constructor only fixes kind to 25.
     */
    constructor(context: Context, shiftRepository: AdEventHandler) : this(25)

    companion object {
        fun createViewModel(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory,
        ): ViewModelProvider {
            // Owners with a default factory supply their own creation extras. All others get empty
            // extras.
            val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }
        fun fetchUrl(urlString: String): HttpConnection {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // connect() does blocking network I/O. On Android it must not run on the main thread.
            connection.connect()
            return HttpConnection(connection)
        }
        fun decrypt(encryptedText: String, unityKey: String): String {
            // Every failure returns "", the same as an empty input, so callers cannot tell bad
            // data from no data.
            if (encryptedText.isEmpty()) return ""
            return try {
                val decoded = Base64.getDecoder().decode(encryptedText) ?: return ""

                // The payload is Base64-encoded JSON holding the IV and the Base64 ciphertext,
                // read in that order by destructuring.
                val dto = m_2().c(DecodeModelDto::class.java, decoded.toString(Charsets.UTF_8)) as DecodeModelDto
                val (ivString, cipherString) = dto

                if (ivString.isEmpty() || cipherString.isEmpty()) {
                    ""
                } else {
                    // The raw UTF-8 bytes of the key are used directly. They must be 16, 24 or 32
                    // bytes long, or init throws and the catch returns "".
                    val secretKey = SecretKeySpec(unityKey.toByteArray(Charsets.UTF_8), "AES")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                    // The IV string must encode to exactly 16 UTF-8 bytes, or init throws.
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ivString.toByteArray(Charsets.UTF_8)))
                    val decrypted = cipher.doFinal(Base64.getDecoder().decode(cipherString))
                    String(decrypted, Charsets.UTF_8)
                }
            } catch (e: Exception) {
                ""
            } catch (e: UnsatisfiedLinkError) {
                ""
            }
        }

        fun rotateLetters(input: String): String {
            val result = StringBuilder(input.length)
            for (char in input) {
                val code = char.code
                val newCode = when {
                    // Shifts letters by 17 within their own case and wraps around. For example,
                    // 'J' (74) becomes 65 + (9 + 17) % 26 = 65, which is 'A'. Shifting by 9 undoes
                    // it, and characters outside ASCII letters pass through unchanged.
                    code in 65..90 -> 65 + (code - 65 + 17) % 26  // A-Z
                    code in 97..122 -> 97 + (code - 97 + 17) % 26  // a-z
                    else -> code
                }
                result.append(newCode.toChar())
            }
            return result.toString()
        }
    }

    // --- HomeAdHolder callback ---
    override fun onAdLoaded() {
        HomeAdHolder.callback?.invoke(true)
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        // kind decides which static holder a failure is reported to. Values other than 19, 20 and
        // 21 fall through to NativeAds.
        when (kind) {
            19 -> {
                HomeAdHolder.callback?.invoke(false)
            }
            20 -> {
                InterstitialAds.interstitialAd = null
                InterstitialAds.loading = true
            }
            21 -> {
                NativeAdLoader2.callback?.invoke(false)
                NativeAdLoader2.loading = false
                NativeAdHolder2.loaded = false
            }
            else -> {
                NativeAds.nativeAdCallback?.invoke(false)
            }
        }
    }

    override fun onAdClicked() {}
    override fun onLeftApplication() {}
    override fun onReturnedToApplication() {}
    override fun onImpression(impressionData: ImpressionData?) {}

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // This callback ignores kind and always replaces the shared interstitial.
        InterstitialAds.interstitialAd = interstitialAd
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        // Only kind 21 fills NativeAdHolder2. Every other kind overwrites the shared NativeAds
        // slot.
        when (kind) {
            21 -> {
                NativeAdHolder2.nativeAd = nativeAd
                NativeAdLoader2.callback?.invoke(true)
                NativeAdLoader2.loading = false
                NativeAdHolder2.loaded = true
            }
            else -> {
                NativeAds.nativeAd = nativeAd
                NativeAds.nativeAdCallback?.invoke(true)
            }
        }
    }

    // --- Profile Installer ---
    override fun logInstallResult(resultCode: Int, response: Serializable?) {
        val resultName = when (resultCode) {
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            1 -> "RESULT_INSTALL_SUCCESS"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            2 -> "RESULT_ALREADY_INSTALLED"
            7 -> "RESULT_IO_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            8 -> "RESULT_PARSE_EXCEPTION"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        val logMessage = "$resultName"
        when (resultCode) {
            6,
            7,
            8 -> {
                // For codes 6 to 8, response must be a Throwable or null, or the cast throws
                // ClassCastException.
                Log.e("ProfileInstaller", logMessage, response as Throwable?)
            }
            else -> {
                Log.d("ProfileInstaller", logMessage)
            }
        }
    }

    override fun logCompressedDiagnostic() {
        val logMessage = "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
        Log.d("ProfileInstaller", logMessage)
    }

    override val fraction: Float get() = 1f
    override val isEmpty: Boolean get() = true
    override fun getSnapshot(): ScrollSnapshot { throw IllegalStateException("not implemented") }
    override fun isAtEdge(delta: Float): Boolean { return false }
    override fun canScrollBy(delta: Float): Boolean { throw IllegalStateException("not implemented") }
    override val offset: Float get() = 0f

    suspend fun decodePayload(
        input: String,
        disturbLen: Int,
        reversed: String
    ): String {
        // the native key lookup may fail as well; that yields an empty result
        val decrypted = try {
            decrypt(input, rotateLetters(NativeLib.cypherKey))
        } catch (e: Exception) {
            ""
        } catch (e: UnsatisfiedLinkError) {
            ""
        }
        // An empty decrypt result decodes to an empty array, so the whole method returns "". Text
        // that is not valid Base64 throws IllegalArgumentException, which is not caught here.
        val bytes = Base64.getDecoder().decode(decrypted)
        val xorKey: Byte = 0x58
        // XOR with the same byte is its own inverse, so applying it twice restores the input.
        val xorApplied = bytes.map { it.toInt() xor xorKey.toInt() }.map { it.toByte() }.toByteArray()
        val unicodeString = String(xorApplied, Charsets.UTF_8)
        // Drops every (disturbLen + 1)-th character, counted from 1. With disturbLen = 2, "abcdef"
        // keeps indices 0, 1, 3 and 4 and gives "abde". With disturbLen = 0 every character is
        // dropped, and -1 makes the modulus zero, which throws ArithmeticException.
        val outputString = unicodeString.foldIndexed("") { index, acc, char ->
            if ((index + 1) % (disturbLen + 1) != 0) acc + char else acc
        }
        var result = outputString
        // Only the exact lowercase string "true" reverses the output. Any other value leaves it as
        // is.
        if (reversed == "true") {
            result = outputString.reversed()
        }
        return result
    }
    override fun createPayload(): Any {
        return AdLoadListener(14)
    }
}
