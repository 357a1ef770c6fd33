/*
 * Continuation for ServerManager.insertMissingEntities. A resume records the result, flags label
 * and calls the method on the owner again with this object. The items, iterator and repository
 * fields are left for that method to use.
 */
package app.servers;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServerRefreshContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public List items;
    public Iterator iterator;
    public ServerManager repository;
    public final ServerManager owner;

    public ServerRefreshContinuation(ServerManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // The list argument is null when resuming, so the method has to take its list from this
        // object.
        return this.owner.insertMissingEntities(null, this);
    }
}
