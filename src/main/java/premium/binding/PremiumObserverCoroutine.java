package premium.binding;

import scopes.CoroutineScope;

import androidx.lifecycle.K_2;
import androidx.lifecycle.LifecycleOwner;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment;

import core.Unit;

public final class PremiumObserverCoroutine extends coroutines.ContinuationImpl implements functions.Function2 {
    public final PremiumFragment fragment;

    public PremiumObserverCoroutine(final PremiumFragment fragment, continuations.Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }


    /**
     * value is ignored, so each start gets a fresh continuation bound to the same fragment.
     */
    @Override
    public final continuations.Continuation2 create(Object value, continuations.Continuation2 completion) {
        return (continuations.Continuation2)(new PremiumObserverCoroutine(this.fragment, completion));
    }

    /**
     * p1 must be a CoroutineScope and p2 a continuation, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PremiumObserverCoroutine)this.create((CoroutineScope)p1, (continuations.Continuation2)p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Runs to completion in one step. The suspended marker is fetched but never returned, and the
     * incoming result goes through throwOnFailure first.
     */
    @Override
    public final Object invokeSuspend(Object collector) {
        intrinsics.CoroutineIntrinsics.getCoroutineSuspended();
        prefs.AppPreferences.throwOnFailure(collector);
        PremiumFragment target = this.fragment;
        K_2 eventA = target.getViewModel().primaryState;
        // Observers are tied to the view lifecycle owner, so this must run while the view exists.
        // getViewLifecycleOwner throws outside that window.
        LifecycleOwner owner = target.getViewLifecycleOwner();
        // Codes 2, 3 and 4 select the handlers for primary, secondary and tertiary state.
        final PremiumStateCallback callback = new PremiumStateCallback(target, 2);
        activitysupport.ObserverAdapter observer = new activitysupport.ObserverAdapter(callback, 2);
        eventA.d(owner, observer);
        K_2 eventB = target.getViewModel().secondaryState;
        LifecycleOwner secondOwner = target.getViewLifecycleOwner();
        final PremiumStateCallback secondCallback = new PremiumStateCallback(target, 3);
        activitysupport.ObserverAdapter secondObserver = new activitysupport.ObserverAdapter(secondCallback, 2);
        eventB.d(secondOwner, secondObserver);
        K_2 eventC = target.getViewModel().tertiaryState;
        LifecycleOwner thirdOwner = target.getViewLifecycleOwner();
        final PremiumStateCallback thirdCallback = new PremiumStateCallback(target, 4);
        activitysupport.ObserverAdapter thirdObserver = new activitysupport.ObserverAdapter(thirdCallback, 2);
        eventC.d(thirdOwner, thirdObserver);
        return Unit.INSTANCE;
    }
}
