/*
 * A suspend lambda that tests whether an operation result is a success. create stores the incoming
 * value in result, and invoke builds a fresh instance per call and runs it at once. invokeSuspend
 * answers with a boxed Boolean and never suspends.
 */
package app.connect;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;

public final class ConnectStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The value passed to create; invokeSuspend checks only its type.
     */
    public Object result;

    public ConnectStateCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ConnectStateCoroutine coroutine = new ConnectStateCoroutine(2, completion);
        coroutine.result = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ConnectStateCoroutine) create((OperationResult) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The suspended marker is fetched but never returned, so the body always completes
        // synchronously.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        // True when the received operation result is a success
        return Boxing.boxBoolean(this.result instanceof OperationResult.Success);
    }
}
