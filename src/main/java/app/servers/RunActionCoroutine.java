/*
 * Coroutine body that runs a single StartAction. invoke builds a fresh instance through create and
 * runs its body at once with Unit. The body rethrows a failed result and then calls the action
 * synchronously. It never suspends and always completes with Unit.
 */
package app.servers;

import app.actions.StartAction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RunActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StartAction action;

    public RunActionCoroutine(StartAction action, Continuation completion) {
        // The 2 is the arity of the lambda: a scope and a continuation.
        super(2, completion);
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RunActionCoroutine(this.action, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The cast makes invoke throw ClassCastException when its first argument is not a
        // CoroutineScope.
        return ((RunActionCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result is rethrown here, so the action does not run in that case.
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
