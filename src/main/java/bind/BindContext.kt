/*
 * A callable that does nothing.
 */
package bind

/**
 * A dialog's "nothing more to do" action: passed where a dialog wants a follow-up for cancel or
 * dismiss (kind 6 everywhere in the app); invoking it does nothing.
 */
class BindContext(val kind: Int) : () -> Any? {
    /**
     * Always returns Unit and has no side effects.
     */
    override fun invoke(): Any? = Unit
}
