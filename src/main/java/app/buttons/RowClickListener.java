/*
 * Click handler for one row of a CategoryAdapter. A category row flips its identifier in the
 * adapter's expanded set, rebuilds the list and notifies the adapter's listener; any other row is
 * opened as a document through the fragment.
 */
package app.buttons;

import android.view.View;

import app.touchpoint.document.TouchpointDocument;

import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.HashSet;

public final class RowClickListener implements View.OnClickListener {
	public final CategoryAdapter adapter ;
		public final Node item ;
		public final String identifier ;
		public final int position ;

		public RowClickListener (CategoryAdapter adapter, Node item, String identifier, int position) {
			this.adapter = adapter ;
			this.item = item ;
			this.identifier = identifier ;
			this.position = position ;
		}

		@Override
		public void onClick(View v) {
			if (item instanceof TPCategory) {
				TPCategory category = (TPCategory)item ;
				HashSet expandedIds = adapter.expandedIds ;
				// toggle the category between expanded and collapsed
				if (expandedIds.contains(identifier)) {
					expandedIds.remove(identifier) ;
				} else {
					expandedIds.add(identifier) ;
				}

				// The rows are rebuilt before the listener is told, so the listener already sees
				// the new expanded or collapsed list.
				adapter.notifyDataSetChanged() ;
				adapter.listener.onCategoryClick(position, category) ;
			} else {
				// Every node that is not a TPCategory is treated as a TouchpointDocument, and the
				// adapter's fragment as a DocumentFragment; another type throws
				// ClassCastException.
				TouchpointDocument document = (TouchpointDocument)item ;
				DocumentFragment documentFragment = (DocumentFragment)adapter.fragment ;
				documentFragment.openItem(position, document, null) ;
			}
		}
}
