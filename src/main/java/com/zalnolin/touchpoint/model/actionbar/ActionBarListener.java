/*
 * Callbacks notified when the action bar becomes shown or hidden.
 */
package com.zalnolin.touchpoint.model.actionbar;

public interface ActionBarListener {
    void onActionBarShown();

    void onActionBarHidden();
}
