/*
 * A suspend lambda that, when run in a coroutine scope, posts a ConnectFragmentAction built with
 * code 7 onto the fragment's view, so the action runs later on that view's message queue. create
 * and invoke make a new instance for the same fragment on each call, and the body finishes without
 * suspending.
 */
package app.connect;

import android.view.View;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FragmentPostCoroutineA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConnectFragment fragment;

    public FragmentPostCoroutineA(ConnectFragment fragment, Continuation completion) {
        // Arity 2 matches the Function2 call with a scope and a continuation.
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FragmentPostCoroutineA(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FragmentPostCoroutineA) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // getView is null before the view exists or after it is destroyed; in that case nothing is
        // posted.
        View view = fragment.getView();
        if (view != null) {
            // post only reports whether the runnable was queued, and that result is discarded.
            Boxing.boxBoolean(view.post(new ConnectFragmentAction(this.fragment, 7)));
        }
        return Unit.INSTANCE;
    }

}
