package app.dialog;

public final class CallbackRunner implements ItemListener {

    public final int kind;
    public final TPNode target;

    public CallbackRunner (DispatchAction target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAction(BarItem item) {
        // Kind 0 and every other kind both call target.complete(), so kind never changes the
        // result.
        switch (kind) {
            case 0:
                target.complete();
                return;
            default:
                target.complete();
                return;
        }
    }

}
