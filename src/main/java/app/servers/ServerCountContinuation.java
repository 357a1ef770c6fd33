package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of ServerManager.fetchIsp between suspensions.
 */
public final class ServerCountContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ServerManager owner;

    public ServerCountContinuation(ServerManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchIsp, which reads label and result from this object.
        return this.owner.fetchIsp(this);
    }
}
