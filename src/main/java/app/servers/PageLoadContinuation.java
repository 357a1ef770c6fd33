package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of ServerRepository.hasServerWithId between suspensions.
 */
public final class PageLoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ServerRepository owner;

    public PageLoadContinuation(ServerRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // The id passed here is a placeholder; on resume the call reads its state from this
        // object.
        return this.owner.hasServerWithId(0, this);
    }
}
