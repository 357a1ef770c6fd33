/*
 * Holds the suspended state of the static ConnectionManager.connect. When resumed, invokeSuspend
 * stores the delivered result, flags label and calls connect again with this object. The value and
 * key fields are left public for connect to read and write between suspensions.
 */
package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EntryStepContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object value;
    public String key;
    public final ConnectionManager owner;

    public EntryStepContinuation(ConnectionManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return ConnectionManager.connect(this.owner, this);
    }
}
