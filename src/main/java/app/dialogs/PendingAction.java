package app.dialogs;

import kotlin.jvm.functions.Function0;

/** The action a DelegatingAction runs: a Kotlin `() -> Any?`. */
public interface PendingAction extends Function0<Object> {
}
