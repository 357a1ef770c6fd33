/*
 * Suspend lambda that subscribes the fragment to three LiveData fields of its view model:
 * primaryState, secondaryState and tertiaryState. Each is observed with the fragment's view
 * lifecycle owner and handled by a PremiumStateCallback with code 2, 3 and 4 in that order. The
 * body never suspends; it registers all three observers in one pass and returns Unit.
 */
package premium.binding;

import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment;

import kotlin.Unit;

public final class PremiumObserverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PremiumFragment fragment;

    public PremiumObserverCoroutine(final PremiumFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }


    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each launch gets a new instance holding the same fragment; the value argument is
        // ignored.
        return (kotlin.coroutines.Continuation)(new PremiumObserverCoroutine(this.fragment, completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casts the scope and the continuation, builds a new instance through create, and runs its
        // body with Unit as the resumed result.
        return ((PremiumObserverCoroutine)this.create((CoroutineScope)p1, (kotlin.coroutines.Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object collector) {
        // The suspended marker is fetched but never returned, because the body has no suspension
        // point.
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows the failure if the coroutine was resumed with a failed result, before any
        // observer is registered.
        kotlin.ResultKt.throwOnFailure(collector);
        PremiumFragment target = this.fragment;
        LiveData eventA = target.getViewModel().primaryState;
        // Tying each observer to the view lifecycle owner lets LiveData drop it when the
        // fragment's view is destroyed. getViewLifecycleOwner throws if the fragment has no view
        // at this point.
        LifecycleOwner owner = target.getViewLifecycleOwner();
        final PremiumStateCallback callback = new PremiumStateCallback(target, 2);
        // The callback is cast to Function1 and wrapped in an ObserverAdapter before it is handed
        // to observe.
        activitysupport.ObserverAdapter observer = new activitysupport.ObserverAdapter((kotlin.jvm.functions.Function1) callback, 2);
        eventA.observe(owner, observer);
        LiveData eventB = target.getViewModel().secondaryState;
        LifecycleOwner secondOwner = target.getViewLifecycleOwner();
        final PremiumStateCallback secondCallback = new PremiumStateCallback(target, 3);
        activitysupport.ObserverAdapter secondObserver = new activitysupport.ObserverAdapter((kotlin.jvm.functions.Function1) secondCallback, 2);
        eventB.observe(secondOwner, secondObserver);
        LiveData eventC = target.getViewModel().tertiaryState;
        LifecycleOwner thirdOwner = target.getViewLifecycleOwner();
        final PremiumStateCallback thirdCallback = new PremiumStateCallback(target, 4);
        activitysupport.ObserverAdapter thirdObserver = new activitysupport.ObserverAdapter((kotlin.jvm.functions.Function1) thirdCallback, 2);
        eventC.observe(thirdOwner, thirdObserver);
        return Unit.INSTANCE;
    }
}
