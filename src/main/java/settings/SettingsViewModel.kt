package settings

/** The settings screen's view model: the screen has no data of its own. */
class SettingsViewModel : app.ui.ViewModel()
