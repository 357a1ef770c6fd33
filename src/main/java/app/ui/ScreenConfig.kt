package app.ui

/** A screen's binding inflater: (inflater, parent, attachToParent) -> binding (= ui.ScreenConfig). */
typealias ScreenConfig = ui.ScreenConfig
