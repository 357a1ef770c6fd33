/*
 * Continuation for PremiumConfigLoader.loadPremiumDesign. A resume stores the delivered result,
 * flags label and calls loadPremiumDesign on the owner again with this object. The step field is
 * public storage for that function.
 */
package app.servers;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveStepContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public PremiumConfigLoader step;
    public final PremiumConfigLoader owner;

    public SaveStepContinuation(PremiumConfigLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPremiumDesign(this);
    }
}
