/*
 * Continuation for the static ServerManager.fetchServers. Each resume stores the result, flags
 * label and re-enters fetchServers with the owner and this object. The value and items fields are
 * left for that function to use.
 */
package app.servers;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServerDeleteContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object value;
    public List items;
    public final ServerManager owner;

    public ServerDeleteContinuation(ServerManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return ServerManager.fetchServers(this.owner, this);
    }
}
