package app.home

/**
 * The item-click action of a list (ActionTask kinds 15 and 16 hand it the clicked pair or
 * country).
 */
typealias ItemClickAction = (Any?) -> Any?
