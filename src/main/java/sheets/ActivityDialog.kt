package sheets

/** The app's plain dialog, under this package's name. */
typealias ActivityDialog = app.dialogs.ActivityDialog
