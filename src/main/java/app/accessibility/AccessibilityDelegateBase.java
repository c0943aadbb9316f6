package app.accessibility;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * AndroidX AccessibilityDelegateCompat with its platform delegate in reach of subclasses.
 */
public class AccessibilityDelegateBase extends AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate platformDelegate = new View.AccessibilityDelegate();
}
