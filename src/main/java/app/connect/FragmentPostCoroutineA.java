package app.connect;

import android.view.View;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment;

import continuations.Continuation2;
import core.Unit;
import coroutines.BooleanBoxer;
import coroutines.SuspendLambda;
import functions.Function2;
import intrinsics.CoroutineIntrinsics;
import prefs.AppPreferences;
import scope.CoroutineScope;

public final class FragmentPostCoroutineA extends SuspendLambda implements Function2 {
    public final ConnectFragment fragment;

    public FragmentPostCoroutineA(ConnectFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new FragmentPostCoroutineA(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FragmentPostCoroutineA) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The body never suspends; it only schedules work on the view.
        CoroutineIntrinsics.getCoroutineSuspended();
        AppPreferences.throwOnFailure(result);
        // Without a view, which happens before creation or after destruction, nothing is posted.
        View view = fragment.getView();
        if (view != null) {
            // Runs action 7 later on the UI thread; whether posting succeeded is ignored.
            BooleanBoxer.box(view.post(new ConnectFragmentAction(this.fragment, 7)));
        }
        return Unit.INSTANCE;
    }

}
