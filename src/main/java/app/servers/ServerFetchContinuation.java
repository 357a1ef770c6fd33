/*
 * Carries the suspended state of the static ServerManager.refreshServers. On resume it stores the
 * result, sets the sign bit of label and calls refreshServers with the owner and this object. The
 * items, target and repository fields are public storage for that function.
 */
package app.servers;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServerFetchContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public List items;
    public ServerManager target;
    public ServerManager repository;
    public final ServerManager owner;

    public ServerFetchContinuation(ServerManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return ServerManager.refreshServers(this.owner, this);
    }
}
