/*
 * Callback that takes a c_2 result; having one method, it accepts lambdas.
 */
package app.core;

import androidx.activity.result.c_2;

public interface ResultListener {
    void onResult(c_2 result);
}
