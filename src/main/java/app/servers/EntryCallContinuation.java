package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of waitForConnection; holds only the resume point and result.
 */
public final class EntryCallContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConnectionManager owner;

    public EntryCallContinuation(ConnectionManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Resumes waitForConnection at the step recorded in label.
        return this.owner.waitForConnection(this);
    }
}
