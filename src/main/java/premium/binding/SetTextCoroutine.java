package premium.binding;

import scopes.CoroutineScope;

import android.text.Spanned;
import android.widget.TextView;

import core.Unit;

public final class SetTextCoroutine extends coroutines.ContinuationImpl implements functions.Function2 {
    public final TextView textView;
    public final Spanned text;

    public SetTextCoroutine(final TextView textView, final Spanned text, final continuations.Continuation2 completion) {
        super(2, completion);
        this.textView = textView;
        this.text = text;
    }

    /**
     * value is ignored, and the same view and text are reused, so every start sets identical
     * content.
     */
    @Override
    public final continuations.Continuation2 create(Object value, continuations.Continuation2 completion) {
              return new SetTextCoroutine(this.textView, this.text, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((SetTextCoroutine)this.create((CoroutineScope)p1, (continuations.Continuation2)p2)).invokeSuspend(Unit.INSTANCE);
        }

        /**
         * Never suspends. setText touches the view, so this has to run on the main thread.
         */
        @Override
        public final Object invokeSuspend(Object collector) {
            intrinsics.CoroutineIntrinsics.getCoroutineSuspended();
            prefs.AppPreferences.throwOnFailure(collector);
            textView.setText(text);
        return Unit.INSTANCE;
    }
}
