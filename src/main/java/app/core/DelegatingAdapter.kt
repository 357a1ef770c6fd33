/*
 * Routes Yandex banner and rewarded-ad callbacks, Room-style statement binding, keyboard hiding
 * and Hilt component creation through one class, whose single untyped delegate is cast to whatever
 * each method needs. It needs a FragmentActivity for banner loads, a (Boolean) -> Unit for
 * rewarded results, a View for the keyboard, a ServerDaoImpl for binding and a Context for get().
 * A delegate of the wrong type makes that method's cast throw, so the delegate has to match the
 * use before the callback fires. Ad results pass through shared state in YandexBannerHolder and
 * RewardedAdHolder.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.SQLiteStatement
import api.ApiService
import app.ads.RewardedAdHolder
import app.ads.YandexBannerHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import di.MainComponent
import servers.ServerDaoImpl

open class DelegatingAdapter : BannerAdEventListener, RewardedAdEventListener, ComponentSupplier {

    /**
     * Fixed at construction; the no-argument constructor sets 17 and the ApiService constructor
     * sets 26.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable, so it can be supplied after the kind-only constructor, which leaves it null.
     */
    @JvmField
    var delegate: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Gives kind 17 with a null delegate, so every non-nullable cast below fails until the
     * delegate is assigned.
     */
    constructor() : this(null, 17)

    constructor(apiService: ApiService) : this(apiService, 26)

    /** Kind 26: the API service the user repository calls. */
    val apiService: ApiService
        get() = delegate as ApiService

    /**
     * Kind 19: the Hilt component supplier of the Application; it builds the singleton component
     * from the application context (the delegate).
     */
    override fun get(): Any = MainComponent(ApplicationContextModule(delegate as Context))

    private fun releaseResources() {
    }

    private fun resetState() {
    }

    /**
     * A failed show reports false to the same callback that onRewarded reports true to.
     */
    override fun onAdFailedToShow(adError: com.yandex.mobile.ads.common.AdError) {
        (delegate as (Boolean) -> Unit).invoke(false)
    }

    /**
     * Drops the shared reference to the rewarded ad once it has been dismissed.
     */
    override fun onAdDismissed() {
        RewardedAdHolder.rewardedAd = null
    }

    override fun onAdClicked() {
        val currentKind = kind
    }

    /**
     * Parameters are 1-based and bound in a fixed order from 1 to 24, which must match the
     * placeholder order of the statement passed in.
     */
    open fun bindServerEntity(statement: SQLiteStatement, value: Any) {
        val entity = value as ServerEntity
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.countryName)
        statement.bindText(3, entity.cityName)
        statement.bindText(4, entity.flag)
        statement.bindText(5, entity.timeZone)
        statement.bindText(6, entity.lat)
        statement.bindText(7, entity.lng)
        statement.bindText(8, entity.ipaddress)
        statement.bindText(9, entity.protocol)
        statement.bindText(10, entity.serverContent)
        statement.bindText(11, entity.type)
        statement.bindText(12, entity.username)
        statement.bindText(13, entity.password)
        statement.bindText(14, entity.serverType)
        statement.bindLong(15, entity.ping.toLong())
        statement.bindText(16, entity.domain)
        statement.bindText(17, entity.port)
        statement.bindText(18, entity.encryptionMethod)
        // The country list is stored as text, converted by the delegate's converters, so the
        // delegate must be a ServerDaoImpl here.
        statement.bindText(19, (delegate as ServerDaoImpl).converters.fromCountryList(entity.shadowsocksCountries))
        // totalUsers, allowedUsers and remoteId are nullable, so positions 20 to 22 bind an
        // explicit SQL NULL instead of a value.
        val totalUsers = entity.totalUsers
        if (totalUsers == null) {
            statement.bindNull(20)
        } else {
            statement.bindLong(20, totalUsers.toLong())
        }
        val allowedUsers = entity.allowedUsers
        if (allowedUsers == null) {
            statement.bindNull(21)
        } else {
            statement.bindLong(21, allowedUsers.toLong())
        }
        val remoteId = entity.remoteId
        if (remoteId == null) {
            statement.bindNull(22)
        } else {
            statement.bindText(22, remoteId)
        }
        // Both values are widened to Double because the statement only binds doubles.
        statement.bindDouble(23, entity.serverSpeed.toDouble())
        statement.bindDouble(24, entity.cpuUsage.toDouble())
    }

    open fun hideKeyboard() {
        // A null delegate is allowed and leaves the keyboard unchanged; flag 0 hides it without
        // extra conditions.
        val view = delegate as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onAdImpression(data: ImpressionData?) {}

    override fun onAdLoaded() {
        // Listeners hear of the load before the activity check runs.
        val callback = YandexBannerHolder.stateCallback
        if (callback != null) {
            callback.invoke(true)
        }
        // If the host activity was already destroyed when the banner finished loading, the shared
        // banner is destroyed.
        if ((delegate as FragmentActivity).isDestroyed) {
            val bannerView = YandexBannerHolder.bannerAd
            if (bannerView != null) {
                bannerView.destroy()
            }
        }
    }

    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
        // Reports the failure as false to the same shared callback that onAdLoaded reports true
        // to.
        val callback = YandexBannerHolder.stateCallback
        if (callback != null) {
            callback.invoke(false)
        }
        adRequestError.description
    }

    override fun onAdShown() {}

    override fun onLeftApplication() {
    }

    override fun onReturnedToApplication() {
    }

    override fun onImpression(data: ImpressionData?) {}

    /**
     * The delegate callback receives true only here, when a reward is granted.
     */
    override fun onRewarded(reward: Reward) {
        (delegate as (Boolean) -> Unit).invoke(true)
    }

}
