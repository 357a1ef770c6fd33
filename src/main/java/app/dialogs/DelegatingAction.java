/*
 * Adapts a PendingAction to the Action interface: invoke runs the wrapped action and returns
 * Done.instance, and since every kind takes that same path, kind never changes the outcome.
 */
package app.dialogs;

import callbacks.Action;
import results.Done;

public final class DelegatingAction implements Action {

    public final int kind;

    public final PendingAction action;

    public DelegatingAction(PendingAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                action.invoke();
                return Done.instance;
            }
            default: {
                action.invoke();
                return Done.instance;
            }
        }
    }
}
