/*
 * Bundles many small UI and ad callbacks into one callable object: a caller builds an ActionTask
 * with a numeric kind, a receiver and one argument, and invoke dispatches on kind, casting both to
 * the types that branch expects. Most branches dismiss a dialog around a follow-up action, toggle
 * the single expanded row of a list adapter, or push fetched server lists into a fragment's
 * adapters. Kind 28 drives splash-time ad preloading through AppPreferences flags, AdConfig values
 * and the shared ad holders. The task keeps no state besides its three constructor values, so each
 * invoke repeats its side effects, and a kind paired with the wrong target or argument fails with
 * ClassCastException at its first cast.
 */
package app.billing

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.button.MaterialButton
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.AppInfo
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.RecommendedServers
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginSessionsResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.server_selection_fragment.ServersFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.account.ui.SessionsAdapter
import app.ads.AppOpenLoadCallback
import app.ads.NativeAds as BindingAdsHelper
import app.ads.InterstitialAds as InterstitialAdHolder
import app.ads.SplashInterstitialState as InterstitialLauncher
import app.ads.NativeAdLoader2
import app.apps.AppsAdapter
import app.binding.AccountFragmentBinding
import app.binding.GroupedServersBinding
import app.binding.ServersListBinding
import app.config.AdConfig
import app.connect.ConnectActionHandler
import app.connect.ConnectBannerLoader
import app.connect.ConnectConfirmAction
import app.connection.ConnectionEvent
import app.connection2.ConnectionSuccessAction
import app.dialogs.RatingDialogRunnable as DelayedActivityTask
import app.home.ItemClickAction
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.languages.LanguageAdapter as LangAdapter
import app.ads.handler.AdEventHandler
import prefs.AppPreferences
import app.serverlist.GroupedServersCallback
import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListCallback
import app.serverlist.ServerListFragment
import app.serverlist2.CountryHolder
import app.serverlist2.CountryListAdapter
import app.serverlist2.RecommendedViewHolder
import app.serverlist2.ServerListAdapter
import app.serverlist2.ServerViewHolder
import app.serverlist.ServerListCallbacks
import app.servers.ServerModel
import app.sorting.Comparator2
import splash.SplashStepAction
import splash.ToastNavigationCoroutine
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.AppHelpers

/**
 * Deferred action chosen by [kind]; it runs against the captured [target]
 * with the captured [argument].
 */
class ActionTask(val kind: Int, val target: Any, val argument: Any) :
    () -> Any? {
    /**
     * Kinds not listed here, including 12 and 13, fall into the else branch. Every branch ends in
     * Unit except kind 9, which returns a MatchResult or null.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // The bare cast smart-casts target for the rest of the branch, so a wrong type throws
            // here before any side effect happens.
            target as BillingViewModel
            // Assigning value replaces the whole list at once. Only the ArrayList itself is
            // checked at runtime, because the String element type is erased.
            target.items.value = argument as ArrayList<String>
            Unit
        }

        1 -> {
            target as ConnectionSuccessAction
            // The action runs before the dialog is dismissed, so if it throws, the dialog stays on
            // screen.
            target.invoke()
            (argument as Dialog).dismiss()
            Unit
        }

        2 -> {
            target as Dialog
            // This is the reverse order of kind 1: the dialog closes first, then the connect
            // handler runs.
            target.dismiss()
            (argument as ConnectActionHandler).invoke()
            Unit
        }

        3 -> {
            target as ConnectionEvent
            target.invoke()
            (argument as Dialog).dismiss()
            Unit
        }

        4 -> {
            target as ConnectionEvent
            // Unlike kind 3, the global confirmation flag is set before the event runs, so
            // anything the event reads already sees true.
            AdConfig.dialogConfirmed = true
            target.invoke()
            (argument as Dialog).dismiss()
            Unit
        }

        5 -> {
            target as ConnectConfirmAction
            target.invoke()
            (argument as Dialog).dismiss()
            Unit
        }

        6 -> {
            target as ConnectBannerLoader
            target.invoke()
            (argument as Dialog).dismiss()
            Unit
        }

        7 -> {
            target as Dialog
            // Cancelling the timer with the dismissal stops further onTick and onFinish callbacks
            // from firing against a closed dialog.
            target.dismiss()
            (argument as CountDownTimer).cancel()
            Unit
        }

        8 -> {
            target as Dialog
            target.dismiss()
            // The rating task is posted to the main looper and runs 200 ms after the dismissal, so
            // the dialog can close before the task starts.
            Handler(Looper.getMainLooper()).postDelayed(
                DelayedActivityTask(argument as FragmentActivity, 0),
                200
            )
            Unit
        }

        // Searches from index 0 and returns the first match, or null when nothing matches.
        9 -> {
            (target as Regex).find(argument as CharSequence, 0)
        }

        10 -> {
            target as AccountFragment
            // context is null while the fragment is detached. In that case nothing is copied and
            // no toast is shown.
            val context = target.context
            if (context != null) {
                val clipboard = context.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                val textToCopy = (argument as AccountFragmentBinding).copyableText.text
                // "CopiedText" is only the clip's label. The pasted content is the text currently
                // shown in copyableText.
                val clip = ClipData.newPlainText("CopiedText", textToCopy)
                clipboard.setPrimaryClip(clip)

                val message = target.getString(R.string.message_copied)
                ViewUtils.showToast(context, message)
            }
            Unit
        }

        11 -> {
            target as SessionsAdapter
            val id = (argument as LoginSessionsResponse.SessionData).id
            // Only the session id reaches the adapter's callback. This branch does not itself
            // change the adapter's list.
            target.onRemoveSelect.invoke(id)
            Unit
        }

        14 -> {
            target as FeedBackFragment
            // Submits with null and a no-op completion lambda, so nothing follows the submission
            // from this path.
            target.submitFeedback(
                argument as FeedbackModel,
                null,
                {}
            )
            Unit
        }

        15 -> {
            (target as ItemClickAction).invoke(argument as Pair<*, *>)
            Unit
        }

        16 -> {
            (target as ItemClickAction).invoke(argument as CountryModel)
            Unit
        }

        17 -> {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is being removed
            // or an update is pending. The range check then skips the selection but still
            // refreshes the list.
            val adapterPosition = (argument as ViewHolder).adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition >= 0 && adapterPosition < (target as LangAdapter).languages.size) {
                // The old position is read before it is overwritten, so both rows can be redrawn.
                // Example: selection at 2 and a tap on 5 redraws rows 2 and 5, and selectedCode
                // becomes languages[5].code.
                val previousPosition = (target as LangAdapter).selectedPosition
                (target as LangAdapter).selectedPosition = adapterPosition
                (target as LangAdapter).selectedCode = (target as LangAdapter).languages[adapterPosition].code
                (target as LangAdapter).notifyItemChanged(previousPosition)
                (target as LangAdapter).notifyItemChanged(adapterPosition)
                (target as LangAdapter).onLanguageSelected(
                    (target as LangAdapter).languages[adapterPosition]
                )
            }
            (target as LangAdapter).notifyDataSetChanged()
        }

        18 -> {
            (target as GroupedServersFragment).submitFeedback(argument as FeedbackModel)
            Unit
        }

        19 -> {
            val fragment = target as GroupedServersFragment
            // binding!! throws NullPointerException if the fragment's binding is null when the
            // result arrives.
            val fragmentServerCopyBinding = fragment.binding!! as GroupedServersBinding

            // The refresh spinner is stopped before the data is inspected, so it stops for a null
            // result as well.
            fragmentServerCopyBinding.swipeRefresh.isRefreshing = false

            // The Success data is read as a Pair whose second element holds per-country server
            // lists. Null data skips the list building and hands GroupedServersCallback kind 6 to
            // ViewUtils.runWhenAttached.
            val data = (argument as OperationResult.Success<*>).data as Pair<*, *>?

            data?.let { serverList ->
                val countryList = serverList.second as List<CountryServerModel>

                val recommendedItems = mutableListOf<Any>()

                val gameServersAll = mutableListOf<ServerModel>()
                val streamServersAll = mutableListOf<ServerModel>()
                val sportsServersAll = mutableListOf<ServerModel>()

                // Three passes collect servers by exact category string, so a server whose
                // category is any other value or differently cased lands in no group. Example:
                // countries holding [Game, Stream] and [Game] yield 2 game servers, 1 stream
                // server and no sports group.
                countryList.forEach { countryServer ->
                    gameServersAll.addAll(countryServer.serversList.filter { it.category == "Game" })
                }
                countryList.forEach { countryServer ->
                    streamServersAll.addAll(countryServer.serversList.filter { it.category == "Stream" })
                }
                countryList.forEach { countryServer ->
                    sportsServersAll.addAll(countryServer.serversList.filter { it.category == "Sports" })
                }

                // A group is added only when it is non-empty, always in the order game, stream,
                // sports, so the list ends with 0 to 3 RecommendedItem entries.
                if (gameServersAll.isNotEmpty()) {
                    gameServersAll.sortWith(Comparator2(19))
                    recommendedItems.add(
                        GroupedServerItem.RecommendedItem(
                            RecommendedServers(
                                fragment.getString(R.string.title_tv_vip),
                                gameServersAll
                            )
                        )
                    )
                }

                if (streamServersAll.isNotEmpty()) {
                    streamServersAll.sortWith(Comparator2(20))
                    recommendedItems.add(
                        GroupedServerItem.RecommendedItem(
                            RecommendedServers(
                                fragment.getString(R.string.title_ovpn),
                                streamServersAll
                            )
                        )
                    )
                }

                if (sportsServersAll.isNotEmpty()) {
                    sportsServersAll.sortWith(Comparator2(21))
                    recommendedItems.add(
                        GroupedServerItem.RecommendedItem(
                            RecommendedServers(
                                fragment.getString(R.string.title_kotlin),
                                sportsServersAll.sortedWith(
                                    Comparator2(22)
                                )
                            )
                        )
                    )
                }

                // The adapter gets this list as built, while the fragment keeps a copy with equal
                // items removed.
                val uniqueRecommendedItems = mutableListOf<Any>()
                uniqueRecommendedItems.addAll(recommendedItems)

                fragmentServerCopyBinding.apply {
                    (fragment.recommendedAdapter.value as ServerListAdapter).setItems(uniqueRecommendedItems)
                    fragment.recommendedItems = uniqueRecommendedItems.distinct()

                    // An empty result shows the loading text instead of leaving a blank list.
                    val isListEmpty = uniqueRecommendedItems.isEmpty()
                    fragmentServerCopyBinding.loadServerTxt.visibility =
                        if (isListEmpty) View.VISIBLE else View.GONE

                    // The adapter and a new LinearLayoutManager are attached again on every
                    // delivery, not only the first.
                    recyclerview.adapter = fragment.recommendedAdapter.value as ServerListAdapter
                    recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
                }
            } ?: ViewUtils.runWhenAttached(fragment, GroupedServersCallback(fragment, 6))
            Unit
        }

        20 -> {
            (target as ServersFragment).submitFeedback(argument as FeedbackModel)
            Unit
        }

        21 -> {
            (target as ServerListFragment).submitFeedback(argument as FeedbackModel)
            Unit
        }

        22 -> {
            val fragment = target as ServerListFragment
            // The same null-binding precondition as kind 19 applies. A null data value leads to
            // ServerListCallbacks kind 6 through ViewUtils.runWhenAttached.
            val fragmentServerBinding = fragment.binding!! as ServersListBinding

            fragmentServerBinding.swipeRefresh.isRefreshing = false
            val data = (argument as OperationResult.Success<*>).data as Pair<*, *>?
            data?.let { serverList ->

                fragmentServerBinding.apply {

                    val selectedFilter = fragment.selectedFilter
                    val allServersAdapter = fragment.serversAdapter

                    // Only the filters "All" and "Special" replace the adapter items and the empty
                    // state. Any other filter value leaves both unchanged, though the adapter is
                    // still reattached below.
                    if (selectedFilter == "All") {
                        // "All" uses the Pair's first list. "Special" uses the second list.
                        val serverList2 = serverList.first as List<*>
                        (allServersAdapter.value as CountryListAdapter).setItems(serverList2)
                        fragment.showEmptyState(serverList2.isEmpty())
                    } else if (selectedFilter == "Special") {
                        val filterList = serverList.second as List<*>
                        (allServersAdapter.value as CountryListAdapter).setItems(filterList)
                        fragment.showEmptyState(filterList.isEmpty())
                    }

                    val layoutManager = LinearLayoutManager(recyclerview.context)

                    recyclerview.adapter = allServersAdapter.value as CountryListAdapter
                    recyclerview.layoutManager = layoutManager

                    // allServers is always rebuilt from the first list with duplicates removed,
                    // whichever filter is active.
                    fragment.allServers = (serverList.first as Iterable<*>).distinct()
                }

            } ?: run {
                ViewUtils.runWhenAttached(fragment, ServerListCallbacks(fragment, 6))
            }
            Unit
        }

        23 -> {
            val holder = target as RecommendedViewHolder
            val adapter = argument as ServerListAdapter
            // Keeps at most one row expanded. Tapping the expanded row collapses it; with none
            // expanded, the tapped row expands; otherwise the old row collapses first. Example:
            // row 2 expanded and a tap on 5 redraws row 2 collapsed, then row 5 expanded.
            if (holder.layoutPosition == adapter.expandedPosition) {
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(holder.layoutPosition)
            } else if (adapter.expandedPosition == -1) {
                adapter.expandedPosition = holder.layoutPosition
                adapter.notifyItemChanged(holder.layoutPosition)
            } else {
                // expandedPosition is set to -1 before the old row is notified, so when it rebinds
                // it sees itself as collapsed.
                val formerExpandedItem = adapter.expandedPosition
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(formerExpandedItem)
                adapter.expandedPosition = holder.layoutPosition
                adapter.notifyItemChanged(adapter.expandedPosition)
            }
        }

        24 -> {
            // Same single-expanded-row toggle as kind 23, applied to a ServerViewHolder.
            val holder = target as ServerViewHolder
            val adapter = argument as ServerListAdapter
            if (holder.layoutPosition == adapter.expandedPosition) {
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(holder.layoutPosition)
            } else if (adapter.expandedPosition == -1) {
                adapter.expandedPosition = holder.layoutPosition
                adapter.notifyItemChanged(holder.layoutPosition)
            } else {
                val temp = adapter.expandedPosition
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(temp)
                adapter.expandedPosition = holder.layoutPosition
                adapter.notifyItemChanged(adapter.expandedPosition)
            }
        }

        25 -> {
            // Same toggle again, here for country rows in a CountryListAdapter.
            val holder = target as CountryHolder
            val adapter = argument as CountryListAdapter
            if (holder.layoutPosition == adapter.expandedPosition) {
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(holder.layoutPosition)
            } else if (adapter.expandedPosition == -1) {
                adapter.expandedPosition = holder.layoutPosition
                adapter.notifyItemChanged(holder.layoutPosition)
            } else {
                val prevriousPosition = adapter.expandedPosition
                adapter.expandedPosition = -1
                adapter.notifyItemChanged(prevriousPosition)
                adapter.expandedPosition = holder.layoutPosition
                adapter.notifyItemChanged(adapter.expandedPosition)
            }
        }

        26 -> {
            // Restores the button to its usable state: fully opaque, enabled, clickable, with the
            // premium background and the speed-test label.
            val button = target as MaterialButton
            button.alpha = 1f
            button.isEnabled = true
            button.isClickable = true
            button.background =
                ContextCompat.getDrawable(
                    (argument as SpeedTestFragment).requireContext(),
                    R.drawable.shape_premium
                )
            button.text = (argument as SpeedTestFragment).getString(R.string.speeed_test)
            Unit
        }

        27 -> {
            (target as ApplicationClass).appOpenAdManager?.let {
                it.showAd(
                    SplashStepAction(
                        argument as SplashFragment,
                        3
                    )
                )
            }
            Unit
        }

        28 -> {
            val fragment = target as SplashFragment
            // launch only schedules the navigation coroutine. The ad preloads below are still
            // issued within this same call.
            fragment.lifecycleScope.launch(
                Dispatchers.Main,
                block = ToastNavigationCoroutine(fragment, argument as Activity, null)
            )

            // The !! throws if prefs is null, whereas the isRussian reads below fall back to
            // false.
            val isLanguageScreenShown = AppPreferences.prefs?.getBoolean(
                "language_activity_shown",
                false
            )!!

            // The native ad is preloaded only until the language screen has been marked as shown.
            // The isRussian flag picks which loader and ad unit are used.
            if (!isLanguageScreenShown) {
                val isRussianFirstLaunch = AppPreferences.prefs?.getBoolean(
                    "isRussian",
                    false
                ) ?: false

                if (isRussianFirstLaunch) {

                    val adUnitId = (argument as Activity).getString(R.string.splash_native_russian)
                    BindingAdsHelper.loadNativeAd(argument as Activity, adUnitId)

                } else {
                    NativeAdLoader2.loadNativeAd(argument as Activity, AdConfig.nativeAdId)
                }

            }

            val isRussianFirstLaunch2 = AppPreferences.prefs?.getBoolean(
                "isRussian",
                false
            ) ?: false

            // Interstitial choice: with isRussian set, loadInterstitial uses one of two string
            // resources depending on is_new_first_user. Otherwise, new users get the splash
            // interstitial and returning users get an app-open ad preload.
            if (isRussianFirstLaunch2) {
                val isNewFirstUser = AppPreferences.prefs?.getBoolean(
                    "is_new_first_user",
                    false
                )!!

                if (isNewFirstUser) {
                    loadInterstitial(argument as Activity, (argument as Activity).getString(R.string.splash_interstitial_new_first_russia))
                } else {
                    loadInterstitial(argument as Activity, (argument as Activity).getString(R.string.splash_interstitial_2_russia))
                }

            } else {

                val isNewFirstUser = AppPreferences.prefs?.getBoolean(
                    "is_new_first_user",
                    false
                )!!
                val screenTag = fragment.screenTag

                if (isNewFirstUser) {
                    // useAlternateInterstitial switches only the ad unit. Both branches make the
                    // same call.
                    if (!AdConfig.useAlternateInterstitial) {
                        // logAdRequest runs before each request on this path, but not on the
                        // isRussian path.
                        AppHelpers.logAdRequest(screenTag)
                        InterstitialLauncher.loadSplashInterstitial(
                            argument as Activity,
                            AdConfig.interstitialAdId
                        )
                    } else {
                        AppHelpers.logAdRequest(screenTag)
                        InterstitialLauncher.loadSplashInterstitial(
                            argument as Activity,
                            AdConfig.alternateInterstitialAdId
                        )
                    }

                } else {
                    AppHelpers.logAdRequest(screenTag)

                    // The cast throws if the application context is not an ApplicationClass.
                    val application = (argument as Activity).applicationContext as ApplicationClass

                    val state = application.appOpenAdManager
                    if (state != null) {
                        val adUnit = AdConfig.appOpenAdId

                        val isPremium = AppPreferences.prefs?.getBoolean(
                            "premium_user",
                            false
                        )!!

                        // For premium users, any cached app-open ad is dropped and the showing
                        // flag is cleared, and no new load starts.
                        if (isPremium) {
                            state.appOpenAd = null
                            state.isShowingAd = false
                        } else {
                            // A pending reset request is cleared before any load is considered.
                            if (state.resetRequested) {
                                state.resetRequested = false
                            }

                            // A load starts only when no ad is cached and none is already in
                            // flight. This prevents a second request before the first callback
                            // arrives.
                            if (state.appOpenAd == null && !state.isLoadingAd) {
                                val context = state.context

                                // With no network, or with an empty ad unit id, the load is
                                // skipped and isLoadingAd stays false, so a later call can try
                                // again.
                                if (ViewUtils.isNetworkAvailable(context)) {

                                    if (adUnit.isNotEmpty()) {
                                        // The callback is stored on the state before the call, and
                                        // the !! below relies on it. isLoadingAd is set before
                                        // loading, so overlapping calls skip.
                                        state.loadCallback = AppOpenLoadCallback(state)
                                        state.isLoadingAd = true

                                        val request = AdRequest.Builder().build()
                                        AppOpenAd.load(
                                            context.applicationContext,
                                            adUnit,
                                            request,
                                            state.loadCallback!!
                                        )
                                    }
                                }
                            }
                        }
                    }

                }

            }

            Unit
        }

        else -> {
            // Toggles whether this row's app is in the "disabled_app" preference set. target
            // supplies both listAdapter and layoutPosition.
            target as AppsAdapter

            val app = target.let { argument as AppInfo }
            val listAdapter = target.listAdapter

            // The !! operators throw if getDisabledApps returns null or the app has no
            // packageName.
            if (AppPreferences.getDisabledApps()?.contains(app.packageName!!)!!) {

                // This branch means the app is currently disabled: it is removed from the set,
                // re-enabling it.
                val packageName = app.packageName!!
                val disabledApps = AppPreferences.getDisabledApps()
                if (disabledApps != null && disabledApps.contains(packageName)) {
                    disabledApps.remove(packageName)
                }
                // toMutableSet hands the editor a fresh set instance rather than the one that was
                // read and modified.
                val hiddenPackages = disabledApps?.toMutableSet()!!

                val editor = AppPreferences.prefs?.edit()

                editor?.apply {
                    putStringSet("disabled_app", hiddenPackages)
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    apply()
                }

                // The row's model is updated to match, found by the holder's current layout
                // position.
                listAdapter.apps[target.layoutPosition].isAppHidden = false

            } else {

                // Adding the package mutates the set returned by getDisabledApps before it is
                // copied for saving.
                val hiddenPackages = AppPreferences.getDisabledApps()?.apply {
                    add(app.packageName!!)
                }?.toMutableSet()!!

                val editor = AppPreferences.prefs?.edit()
                editor?.apply {
                    putStringSet("disabled_app", hiddenPackages)
                    apply()
                }

                listAdapter.apps[target.layoutPosition].isAppHidden = true
            }

            // The adapter's change callback runs after either path, once the preference and row
            // flag agree.
            listAdapter.onChanged.invoke()
            Unit
        }
    }

    /**
     * Replaces the shared interstitial loader with a new one bound to this activity and starts a
     * request for adUnitId. Load results go to the AdEventHandler kind 19 attached to the new
     * loader.
     */
    private fun loadInterstitial(activity: Activity, adUnitId: String) {

        // isAdLoading is reset to false before the new loader is created. Nothing in this method
        // sets it back to true.
        if (InterstitialAdHolder.isAdLoading) {
            InterstitialAdHolder.isAdLoading = false
        }

        InterstitialAdHolder.interstitialLoader =
            InterstitialAdLoader(activity).apply {
                setAdLoadListener(AdEventHandler(19))
            }

        val adRequestConfiguration =
            AdRequestConfiguration.Builder(adUnitId).build()

        // The safe call always finds the loader just assigned above, so the request is always
        // sent.
        InterstitialAdHolder.interstitialLoader?.loadAd(adRequestConfiguration)
    }
}
