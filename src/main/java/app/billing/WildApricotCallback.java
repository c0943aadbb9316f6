/*
 * Callback contract that delivers a response object, or reports failure without details.
 */
package app.billing;

import com.zalnolin.touchpoint.net.TPWildApricotResponse;

public interface WildApricotCallback {
    void onResponse( TPWildApricotResponse response );
    void onFailed();
}
