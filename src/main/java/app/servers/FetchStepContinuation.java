/*
 * Carries the state of ServerFetcher.fetch across suspension. Each resume stores the incoming
 * result, marks label as resumed and calls fetch on the owner again with this object. The step
 * field is left for fetch to fill in.
 */
package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStepContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public ServerFetcher step;
    public final ServerFetcher owner;

    public FetchStepContinuation(ServerFetcher owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
