/*
 * Suspend lambda that sets a fixed Spanned text on a TextView when launched. create copies the
 * view and the text into a new instance for each launch, and invoke runs that instance's body with
 * Unit.
 */
package premium.binding;

import kotlinx.coroutines.CoroutineScope;

import android.text.Spanned;
import android.widget.TextView;

import kotlin.Unit;

public final class SetSpannedTextCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TextView textView;
    public final Spanned text;

    public SetSpannedTextCoroutine(final TextView textView, final Spanned text, final kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create( Object value,  kotlin.coroutines.Continuation completion) {
        return  new SetSpannedTextCoroutine(this.textView, this.text, completion);
    }

    @Override
    public final Object invoke( Object p1,  Object p2) {
        return ((SetSpannedTextCoroutine)this.create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend( Object collector) {
        // The body has no suspension point, so this marker is fetched and dropped.
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If the coroutine resumed with a failed result, this rethrows it and the text is left
        // unchanged.
        kotlin.ResultKt.throwOnFailure(collector);
        // setText must run on the thread that owns the view, the main thread on Android. Nothing
        // here switches threads, so the launching dispatcher decides.
        textView.setText(text);
        return Unit.INSTANCE;
    }
}
