/*
 * Keeps one shared banner's load state in a single object for the whole process. Plain fields
 * serve Java access, and aliases serve other callers.
 */
package ads

import com.yandex.mobile.ads.banner.BannerAdView

/**
 * State of the Yandex banner whose load events app.core.TypedHolder receives: whether a load is
 * running, who is told the load result, the loaded view, and whether an impression was counted.
 */
object BannerAdHolder {
    @JvmField
    var isLoading: Boolean = false

    @JvmField
    var loadCallback: ((Boolean) -> Unit)? = null

    @JvmField
    var bannerView: BannerAdView? = null

    @JvmField
    var impressionRecorded: Boolean = false

    // The names the connected screen uses (also as YandexAdHolder.ad).
    var onBannerResult: ((Boolean) -> Unit)? get() = loadCallback; set(v) { loadCallback = v }
    /**
     * The aliases read and write the same fields, so a value set under one name is seen under the
     * other.
     */
    var bannerAdView: BannerAdView? get() = bannerView; set(v) { bannerView = v }
    /**
     * A read-only view of bannerView.
     */
    val ad: BannerAdView? get() = bannerView
}
