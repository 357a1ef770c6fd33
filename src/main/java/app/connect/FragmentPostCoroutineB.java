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

public final class FragmentPostCoroutineB extends SuspendLambda implements Function2 {
    public final ConnectFragment fragment;
    public FragmentPostCoroutineB(ConnectFragment connectFragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = connectFragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new FragmentPostCoroutineB(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FragmentPostCoroutineB) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        // Same flow as the other post coroutine, but with action 8.
        CoroutineIntrinsics.getCoroutineSuspended();
        AppPreferences.throwOnFailure(result);
        View view = fragment.getView();
        // Skipped when the fragment has no view, so nothing runs after the view is destroyed.
        if (view != null) {
            // The post result is ignored; the action runs on the next pass of the UI thread.
            BooleanBoxer.box(view.post(new ConnectFragmentAction(this.fragment, 8)));
        }

        return Unit.INSTANCE;
    }
}
