/*
 * Continuation for AdEventHandler.decodePayload. It holds offset, path and reader as public fields
 * next to label and result, and each resume re-enters decodePayload on the owner with this object.
 */
package app.servers;

import app.ads.handler.AdEventHandler;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadChunkContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public int offset;
    public String path;
    public AdEventHandler reader;
    public final AdEventHandler owner;

    public ReadChunkContinuation(AdEventHandler owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // On resume the other arguments are null and 0, so decodePayload has to take its earlier
        // inputs from the fields of this continuation.
        return this.owner.decodePayload(null, 0, null, this);
    }
}
