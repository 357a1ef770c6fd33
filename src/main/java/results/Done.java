/*
 * Gives Java callers one static handle on kotlin.Unit.INSTANCE; the private constructor keeps the
 * class from being instantiated.
 */
package results;

/** What the dialog actions return: Kotlin's Unit. */
public final class Done {
    public static final kotlin.Unit instance = kotlin.Unit.INSTANCE;

    private Done() {
    }
}
