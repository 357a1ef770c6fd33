package callbacks

/** The no-op dialog action, under the name the rating dialog's callback uses. */
typealias BindContext = bind.BindContext
