/*
 * Callback that receives the Node chosen in a list so the implementer can open it.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.Node;

public interface ItemSelectionListener
{
	void openItem(Node item);
}
