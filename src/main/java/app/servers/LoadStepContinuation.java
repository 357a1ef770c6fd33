/*
 * Continuation for AdConfigLoader.loadAdConfig. On resume it stores the delivered result, sets the
 * sign bit of label and calls loadAdConfig on the owner again with this object. The step field is
 * public storage for loadAdConfig to use.
 */
package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStepContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public AdConfigLoader step;
    public final AdConfigLoader owner;

    public LoadStepContinuation(AdConfigLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAdConfig(this);
    }
}
