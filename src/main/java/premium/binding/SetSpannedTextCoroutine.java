package premium.binding;

import scopes.CoroutineScope;

import android.text.Spanned;
import android.widget.TextView;

import core.Unit;

public final class SetSpannedTextCoroutine extends coroutines.ContinuationImpl implements functions.Function2 {
    public final TextView textView;
    public final Spanned text;

    public SetSpannedTextCoroutine(final TextView textView, final Spanned text, final continuations.Continuation2 completion) {
        super(2, completion);
        this.textView = textView;
        this.text = text;
    }

    /**
     * Ignores value and copies the view and text into a new instance, so each run applies the same
     * Spanned.
     */
    @Override
    public final continuations.Continuation2 create( Object value,  continuations.Continuation2 completion) {
        return  new SetSpannedTextCoroutine(this.textView, this.text, completion);
    }

    @Override
    public final Object invoke( Object p1,  Object p2) {
        return ((SetSpannedTextCoroutine)this.create((CoroutineScope) p1, (continuations.Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * No suspension point. The text is set directly on the view, so the dispatcher must be the
     * main thread.
     */
    @Override
    public final Object invokeSuspend( Object collector) {
        intrinsics.CoroutineIntrinsics.getCoroutineSuspended();
        prefs.AppPreferences.throwOnFailure(collector);
        textView.setText(text);
        return Unit.INSTANCE;
    }
}
