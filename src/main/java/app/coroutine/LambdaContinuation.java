/*
 * A lambda-based continuation with restricted suspension whose label is fixed at 2.
 */
package app.coroutine;

import com.google.android.gms.internal.play_billing.s2_2;

import coroutine.context.Continuation;

import runtime.functions.HasLabel;
import runtime.functions.LambdaFactory;
import runtime.functions.LambdaRenderer;

public abstract class LambdaContinuation extends RestrictedContinuation implements HasLabel {
    public final int label;

    @Override
    public final int getLabel() {
        return this.label;
    }

    @Override
    public final String toString() {
        // With a completion the inherited text is used. Without one, the lambda is rendered
        // through LambdaRenderer and that text is returned.
        if (this.completion != null) {
            return super.toString();
        }
        LambdaFactory.instance.getClass();
        String rendered = LambdaRenderer.render(this);
        s2_2.e(rendered, "renderLambdaToString(this)");
        return rendered;
    }

    public LambdaContinuation(Continuation continuation) {
        super(continuation);
        this.label = 2;
    }
}
