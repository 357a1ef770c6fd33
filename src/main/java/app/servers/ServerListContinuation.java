/*
 * Continuation for the static ServerManager.saveServers. It exposes servers, server, iterator and
 * repository fields next to label and result, which can hold a list, one entity and an iterator
 * over it. Each resume calls saveServers again with this object.
 */
package app.servers;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.entities.ServerEntity;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServerListContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public List servers;
    public ServerEntity server;
    public Iterator iterator;
    public ServerManager repository;
    public final ServerManager owner;

    public ServerListContinuation(ServerManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // saveServers receives a null list when it resumes, so the list it is working on has to
        // come from the servers field.
        return ServerManager.saveServers(this.owner, null, this);
    }
}
