/*
 * Receives a category row click, together with the row position, after the row's expanded state
 * has been toggled.
 */
package app.buttons;

import com.zalnolin.touchpoint.model.TPCategory;

public interface CategoryClickListener {
	public void onCategoryClick (int position, TPCategory category) ;
}
