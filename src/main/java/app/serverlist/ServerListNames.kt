package app.serverlist

/*
 * Names under which other files of the server screens call classes of this package.
 */

/** The All/Special tab. */
typealias ServersListFragment = ServerListFragment

/** Callbacks of the All tab (kind 0 builds its CountryListAdapter). */
typealias ServerListActions = ServerListCallbacks

/** Click actions on a server of the All tab. */
typealias ServerActions = ServerListAction

/** Click actions on a server of the grouped tab. */
typealias PremiumCallback = ServerClickHandler

/** Reward result of the grouped tab's rewarded ad ((server, fragment) order = kind 1). */
typealias RewardCallback = ServerSelectCallback

/** Callbacks of the grouped tab. */
typealias GroupedServersCallback = ServerListCallback

/** Runnables of the server screen (0 window colours, 1 show the loaded banner, 2 load the banner). */
typealias ServersRunnable = ServerBannerTask

/** Opens ((binding, fragment) order) or closes ((fragment, binding) order) the search field. */
typealias ServersTouchListener = SearchToggleAction
