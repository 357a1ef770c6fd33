package callbacks;

import kotlin.jvm.functions.Function0;

/** A dialog action: a Kotlin `() -> Any?`, so the dialog actions can be passed as click actions. */
public interface Action extends Function0<Object> {
}
