/*
 * Builds a one-button toolbar item set whose kind depends on the type argument: type 1 yields a
 * favorite button, and any other value yields a bookmark button whose icon shows whether the
 * handler's document is saved. The constructor fills items once, getKind reports the chosen
 * OperationType for ItemOrderComparator, and getViews copies the list into an array. When type is
 * not 1, the handler must be a DocumentDetailFragment, or the cast in the constructor throws.
 */
package touchpoint.actions;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.dialog.ClickHandler;
import app.dialog.ToolbarButton;

import com.zalnolin.touchpoint.fragments.DocumentDetailFragment;
import com.google.android.gms.internal.play_billing.s2_2;

import java.util.ArrayList;

import org.sccm.mobl.R;

public final class BookmarkToggleSet extends ToolbarItemSetBase {
	public final Activity activity;
	public final ActionHandler actionHandler;
	public final OperationType kind;
	public final ArrayList items;
	public final int type;

	public BookmarkToggleSet(Activity activity, ActionHandler actionHandler, int type) {
		super(activity, actionHandler);
		this.type = type;
		// Every type other than 1, including 0, takes this bookmark branch. The return at its end
		// lets each final field be assigned exactly once on each path.
		if (type != 1) {
			s2_2.f(activity, "activity");
			s2_2.f(actionHandler, "actionHandler");
			this.activity = activity;
			this.actionHandler = actionHandler;
			this.kind = OperationType.bookmark;
			this.items = new ArrayList();
			// The icon is chosen once from isSaved() at construction; this class never swaps the
			// drawable afterwards.
			Drawable bookmarkDrawable = activity.getDrawable(((DocumentDetailFragment) actionHandler).document.isSaved() ? R.drawable.fms_bookmark_remove : R.drawable.fms_bookmark_add);
			ToolbarButton bookmarkButton = new ToolbarButton(activity, bookmarkDrawable, new ClickHandler(6, this));
			Resources resources = activity.getResources();
			bookmarkButton.setContentDescription((CharSequence) (resources.getString(R.string.tp_content_description_bookmark)));
			this.items.add(bookmarkButton);
			return;
		}
		s2_2.f(activity, "activity");
		s2_2.f(actionHandler, "actionHandler");
		this.activity = activity;
		this.actionHandler = actionHandler;
		this.kind = OperationType.favorite;
		this.items = new ArrayList();
		ToolbarButton favoriteButton = new ToolbarButton(activity, activity.getResources().getDrawable(2131230909, null), new ClickHandler(10, this));
		Resources resources = activity.getResources();
		favoriteButton.setContentDescription((CharSequence) (resources.getString(R.string.tp_content_description_favorite)));
		this.items.add(favoriteButton);
	}

	@Override
	public final OperationType getKind() {
		return this.kind;
	}

	@Override
	public final ToolbarButton[] getViews() {
		ToolbarButton[] result;
		switch (this.type) {
			case 0:
				// Passing an empty typed array makes toArray return a new ToolbarButton[] sized to
				// items, so changing the returned array leaves items untouched.
				Object[] array0 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array0;
				break;
			default:
				Object[] array1 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array1;
				break;
		}
		return result;
	}
}
