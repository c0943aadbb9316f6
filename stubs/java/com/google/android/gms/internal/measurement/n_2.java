package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a value of the measurement rule evaluator (measurement is not served):
 * c() its number (NaN when not numeric); f the undefined value.
 */
public interface n_2 {
    n_2 f = new n_2() {
        @Override
        public Double c() {
            return Double.NaN;
        }
    };

    Double c();
}
