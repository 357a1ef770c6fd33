/*
 * Starts one task per server in a list within a given coroutine scope. invoke builds a new
 * instance through create, which also records the scope, and then runs the body. The body hands
 * each list item to ServerManager.launchServerTask and returns Unit once the loop ends, without
 * waiting for the launched tasks.
 */
package app.servers;

import app.model.ServerModel;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServerBatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, so the body relies on running in an instance made by create or invoke.
     */
    public Object scope;
    public final List items;
    public final ServerManager repository;

    public ServerBatchCoroutine(List items, ServerManager repository, Continuation completion) {
        super(2, completion);
        this.items = items;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ServerBatchCoroutine coroutine = new ServerBatchCoroutine(this.items, this.repository, completion);
        // The CoroutineScope argument is kept so that every task in the loop launches into the
        // same scope.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ServerBatchCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope)this.scope;
        // Items are taken as ServerModel, so an element of another type throws ClassCastException
        // when it is reached. An empty list launches nothing and returns Unit at once.
        Iterator<ServerModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            this.repository.launchServerTask(scope, iterator.next());
        }
        return Unit.INSTANCE;
    }
}
