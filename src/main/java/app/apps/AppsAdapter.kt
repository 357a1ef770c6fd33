package app.apps

/** The split-tunnel row holder, under the name app/billing/ActionTask's row toggle casts its target to. */
typealias AppsAdapter = adapters.AppViewHolder
