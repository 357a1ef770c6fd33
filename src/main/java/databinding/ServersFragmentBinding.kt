package databinding

/** The server screen's binding (layout fragment_all_server) as ServersFragment names it. */
typealias ServersFragmentBinding = app.binding.AllServerBinding

/** The same binding as the search text watcher (app.ui.textwatch.TextChangeListener type 3) names it. */
typealias TabSearchBinding = app.binding.AllServerBinding
