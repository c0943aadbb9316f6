package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * Stand-in for a function value of the measurement rule evaluator: a(scope, args) calls it.
 */
public abstract class m_2 implements n_2 {
    public abstract n_2 a(app.downloads.DataHolder scope, List<n_2> args);

    @Override
    public Double c() {
        return Double.NaN;
    }
}
