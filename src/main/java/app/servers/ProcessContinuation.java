package app.servers;



import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of RequestDispatcher.process between suspensions.
 */
public final class ProcessContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FeedbackRepository owner;

    public ProcessContinuation(FeedbackRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Re-enters process at the step recorded in label.
        return this.owner.process(this);
    }
}
