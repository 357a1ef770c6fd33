package app.serverlist2

/** The city/server rows adapter under the name the view holders and ServerClickListener use. */
typealias ServerListAdapter2 = CityServerAdapter
