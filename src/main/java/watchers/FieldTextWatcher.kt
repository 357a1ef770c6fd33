package watchers

/** The forgot-password e-mail watcher: the app's TextWatcher, kind 2 (clears the field's error). */
typealias FieldTextWatcher = app.ui.textwatch.TextChangeListener
