/*
 * Runs ServerManager.connectServer for one server inside a coroutine scope. create copies the
 * server, the manager and the key into a new instance and records the scope argument. invoke then
 * runs that instance's body with Unit. The body rethrows a failed result and returns whatever
 * connectServer gives back.
 */
package app.servers;

import app.model.ServerModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServerConnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled in only by create, so invokeSuspend expects an instance built by create or invoke.
     */
    public Object scope;
    public final ServerModel item;
    public final ServerManager repository;
    public final String key;

    public ServerConnectCoroutine(ServerModel item, ServerManager repository, String key, Continuation completion) {
        super(2, completion);
        this.item = item;
        this.repository = repository;
        this.key = key;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each invoke gets its own instance with the same server, manager and key.
        ServerConnectCoroutine coroutine = new ServerConnectCoroutine(this.item, this.repository, this.key, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ServerConnectCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Returns the started Deferred rather than Unit.
        return this.repository.connectServer((CoroutineScope)this.scope, this.item, this.repository, this.key);
    }
}
