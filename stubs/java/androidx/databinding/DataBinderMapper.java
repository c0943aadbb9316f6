/*
 * Stand-in for the data-binding runtime's mapper base (androidx.databinding:databinding-runtime is
 * not served here): the member the app's generated mapper overrides.
 */
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
