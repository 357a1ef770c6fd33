package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of ServerRepository.insertServer between suspensions.
 */
public final class PageSelectContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ServerRepository owner;

    public PageSelectContinuation(ServerRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Null is a placeholder argument; on resume the call reads its state from this object.
        return this.owner.insertServer(null, this);
    }
}
