/*
 * Suspend lambda that writes a captured Spanned text into a captured TextView. Each launch goes
 * through create, which makes a new instance with the same two values, and invoke then runs the
 * body with Unit as the result.
 */
package premium.binding;

import kotlinx.coroutines.CoroutineScope;

import android.text.Spanned;
import android.widget.TextView;

import kotlin.Unit;

public final class SetTextCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TextView textView;
    public final Spanned text;

    public SetTextCoroutine(final TextView textView, final Spanned text, final kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
              return new SetTextCoroutine(this.textView, this.text, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((SetTextCoroutine)this.create((CoroutineScope)p1, (kotlin.coroutines.Continuation)p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object collector) {
            // The marker is not used, because the body finishes without suspending.
            kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // A failed resume result is rethrown here, so setText is skipped in that case.
            kotlin.ResultKt.throwOnFailure(collector);
            // The view is updated on the dispatcher's thread. For an Android TextView that must be
            // the main thread.
            textView.setText(text);
        return Unit.INSTANCE;
    }
}
