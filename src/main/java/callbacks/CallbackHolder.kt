package callbacks

/** Holds the premium screen's "move on" action (set while the screen is shown). */
object CallbackHolder {
    /**
     * Process-wide; null when no action is held, so callers must check before invoking it.
     */
    var callback: (() -> Unit)? = null
}
