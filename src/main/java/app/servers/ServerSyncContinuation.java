/*
 * Continuation for the static ServerManager.encryptServers. Besides label and result, it has
 * public fields for a value, a list, a key, two ArrayLists named pending and results, and an
 * iterator for that function to use. Each resume re-enters encryptServers with this object.
 */
package app.servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServerSyncContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object value;
    public List items;
    public String key;
    public ArrayList pending;
    public Iterator iterator;
    public ArrayList results;
    public final ServerManager owner;

    public ServerSyncContinuation(ServerManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Every argument other than the owner and this object is null or 0 on resume, so
        // encryptServers has to read its earlier inputs from these fields.
        return ServerManager.encryptServers(this.owner, null, 0, null, 0, null, this);
    }
}
