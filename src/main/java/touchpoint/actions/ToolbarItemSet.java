/*
 * Builds the toolbar buttons for one OperationType, chosen by which constructor's handler type is
 * passed: annotate, completion toggle, return home, download, go to pages, like, navigate, rate or
 * share. Each constructor sets a type code and a kind, stores the activity and handler, and
 * creates its ToolbarButtons with content descriptions; getViews returns them as a new array, and
 * getKind feeds ItemOrderComparator. The download and navigate constructors also hand buttons to
 * the handler or its container while construction is still running, so those must accept the calls
 * at that point.
 */
package touchpoint.actions;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.dialog.ClickHandler;
import app.dialog.ToolbarButton;

import com.zalnolin.touchpoint.fragments.DocumentDetailFragment;
import com.google.android.gms.internal.play_billing.s2_2;

import java.util.ArrayList;

import org.sccm.mobl.R;

public final class ToolbarItemSet implements ToolbarItemSetContract {
	public final Activity activity;
	public final ActionHandler actionHandler;
	public final OperationType kind;
	public final ArrayList items;
	public final int type;

	/**
	 * Completion toggle, of kind completeDocument. The handler must be a DocumentDetailFragment
	 * or the cast throws. The icon follows the completion state at construction only.
	 */
	public ToolbarItemSet(Activity activity, ToolbarActionHandler actionHandler) {
		// type records which constructor ran; each of the nine constructors uses its own code from
		// 0 to 8, with 1 meaning the completion toggle.
		this.type = 1;
		s2_2.f(activity, "activity");
		s2_2.f(actionHandler, "actionHandler");
		this.activity = activity;
		this.actionHandler = actionHandler;
		this.kind = OperationType.completeDocument;
		this.items = new ArrayList();
		boolean documentCompleted = (((DocumentDetailFragment) this.actionHandler).document.isCompleted());
		Drawable drawable;
		// The two branches differ only in drawable: a completed document gets one icon and an open
		// one the other, with the same click handler and description in both.
		if (documentCompleted) {
			View view;
			drawable = this.getActivity().getDrawable(2131231066);
			view = new ToolbarButton(this.getActivity(), drawable, new ClickHandler(7, this));
			Resources resources = this.getActivity().getResources();
			view.setContentDescription(resources.getString(R.string.tp_content_description_toggle_completion));
			this.items.add(view);
		} else {
			View view;
			drawable = this.getActivity().getDrawable(2131231067);
			view = new ToolbarButton(this.getActivity(), drawable, new ClickHandler(7, this));
			Resources resources = this.getActivity().getResources();
			view.setContentDescription(resources.getString(R.string.tp_content_description_toggle_completion));
			this.items.add(view);
		}
	}

	@Override
	public final OperationType getKind() {
		return this.kind;
	}

	@Override
	public final ToolbarButton[] getViews() {
		ToolbarButton[] result;
		// Every type code yields the same copy of items, so adding a constructor needs no new case
		// here.
		switch (this.type) {
			case 0:
				Object[] array0 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array0;
				break;
			case 1:
				Object[] array1 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array1;
				break;
			case 2:
				Object[] array2 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array2;
				break;
			case 3:
				Object[] array3 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array3;
				break;
			case 4:
				Object[] array4 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array4;
				break;
			case 5:
				Object[] array5 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array5;
				break;
			case 6:
				Object[] array6 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array6;
				break;
			case 7:
				Object[] array7 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array7;
				break;
			default:
				Object[] array8 = this.items.toArray(new ToolbarButton[0]);
				result = (ToolbarButton[]) array8;
				break;
		}
		return result;
	}

	public final Activity getActivity() {
		return this.activity;
	}

	/**
	 * Like button, type 5. Overload resolution picks this constructor only when the handler's
	 * static type is ActionHandler or a subtype that has no more specific overload; an argument
	 * typed as RateHandler, for example, goes to the rate constructor instead.
	 */
	public ToolbarItemSet(Activity activity, ActionHandler likeHandler) {
		this.type = 5;
		s2_2.f(activity, "activity");
		s2_2.f(likeHandler, "actionHandler");
		this.activity = activity;
		this.actionHandler = likeHandler;
		this.kind = OperationType.like;
		this.items = new ArrayList();
		// getDrawable with a null theme loads the icon without applying the activity theme.
		View view = new ToolbarButton(this.getActivity(), this.getActivity().getResources().getDrawable(2131231049, null), new ClickHandler(12, this));
		Resources resources = this.getActivity().getResources();
		view.setContentDescription(resources.getString(R.string.tp_content_description_like_unlike));
		this.items.add(view);
	}

	/**
	 * Annotation edit button, type 0, built the same way as the like button but with a different
	 * click code and description.
	 */
	public ToolbarItemSet(Activity activity, AnnotationHandler annotationHandler) {
		this.type = 0;
		s2_2.f(activity, "activity");
		s2_2.f(annotationHandler, "annotationHandler");
		this.activity = activity;
		this.actionHandler = annotationHandler;
		this.kind = OperationType.annotate;
		this.items = new ArrayList();
		View view = new ToolbarButton(this.getActivity(), this.getActivity().getResources().getDrawable(R.drawable.tp_jreader_edit, null), new ClickHandler(5, this));
		Resources resources = this.getActivity().getResources();
		view.setContentDescription(resources.getString(R.string.tp_content_description_annotate));
		this.items.add(view);
	}

	/**
	 * Return-home button, type 2, showing the library icon and describing navigation home.
	 */
	public ToolbarItemSet(Activity activity, ComponentReturnToHomeHandler componentReturnToHomeHandler) {
		this.type = 2;
		s2_2.f(activity, "activity");
		s2_2.f(componentReturnToHomeHandler, "componentReturnToHomeHandler");
		this.activity = activity;
		this.actionHandler = componentReturnToHomeHandler;
		this.kind = OperationType.componentReturnToHome;
		this.items = new ArrayList();
		View view = new ToolbarButton(this.getActivity(), this.getActivity().getResources().getDrawable(R.drawable.tp_library, null), new ClickHandler(8, this));
		Resources resources = this.getActivity().getResources();
		view.setContentDescription(resources.getString(R.string.tp_content_description_navigate_home));
		this.items.add(view);
	}

	public ToolbarItemSet(Activity activity, GoToPageHandler goToPageHandler) {
		this.type = 4;
		s2_2.f(activity, "activity");
		s2_2.f(goToPageHandler, "goToPageHandler");
		this.activity = activity;
		this.actionHandler = goToPageHandler;
		this.kind = OperationType.gotopages;
		this.items = new ArrayList();
		// Like the completion and download icons, this one comes from the activity's getDrawable,
		// which resolves with the activity theme; the other constructors use Resources with a null
		// theme.
		View view = new ToolbarButton(this.getActivity(), this.getActivity().getDrawable(R.drawable.jreader_tool_thumbnails), new ClickHandler(11, this));
		Resources resources = this.getActivity().getResources();
		view.setContentDescription(resources.getString(R.string.tp_content_description_show_pdf_thumbnails));
		this.items.add(view);
	}

	public ToolbarItemSet(Activity activity, LocalContentHandler localContentHandler) {
		this.type = 3;
		s2_2.f(activity, "activity");
		s2_2.f(localContentHandler, "localContentHandler");
		this.activity = activity;
		this.actionHandler = localContentHandler;
		this.kind = OperationType.downloadContent;
		this.items = new ArrayList();
		ToolbarButton downloadButton = new ToolbarButton(activity, activity.getDrawable(2131231047), new ClickHandler(9, this));
		Resources resources = activity.getResources();
		downloadButton.setContentDescription((CharSequence) (resources.getString(R.string.tp_content_description_download_content)));
		// The handler receives the same ToolbarButton instance that joins items and that getViews
		// later returns.
		localContentHandler.addItem(downloadButton);
		this.items.add(downloadButton);
	}

	/**
	 * Builds back, forward and, when hasRefresh is true, refresh buttons in that order, so items
	 * holds 2 or 3 entries. These buttons use NavigationClickListener with codes 1, 0 and 2
	 * instead of ClickHandler.
	 */
	public ToolbarItemSet(Activity activity, NavigationHandler navigationHandler) {
		this.type = 6;
		s2_2.f(activity, "activity");
		s2_2.f(navigationHandler, "navigationHandler");
		this.activity = activity;
		this.actionHandler = navigationHandler;
		this.kind = OperationType.navigate;
		this.items = new ArrayList();
		ToolbarButton backButton = new ToolbarButton(activity, activity.getResources().getDrawable(R.drawable.tp_back_arr, null), new NavigationClickListener(this, 1));
		Resources backResources = activity.getResources();
		backButton.setContentDescription((CharSequence) (backResources.getString(R.string.tp_content_description_navigate_previous)));
		this.items.add(backButton);
		// getContainer is asked again before each use and may return null; with no container, the
		// buttons exist only in items.
		ToolbarItemContainer backContainer = navigationHandler.getContainer();
		if (backContainer != null) {
			// Back goes to the front of the container.
			backContainer.addFirstItem(backButton);
		}
		ToolbarButton forwardButton = new ToolbarButton(activity, activity.getResources().getDrawable(R.drawable.tp_next_arr, null), new NavigationClickListener(this, 0));
		Resources forwardResources = activity.getResources();
		forwardButton.setContentDescription((CharSequence) (forwardResources.getString(R.string.tp_content_description_navigate_next)));
		this.items.add(forwardButton);
		ToolbarItemContainer forwardContainer = navigationHandler.getContainer();
		if (forwardContainer != null) {
			// Forward goes to the end of the container.
			forwardContainer.addLastItem(forwardButton);
		}
		boolean hasRefresh = navigationHandler.hasRefresh();
		// Only this path calls refreshItems; the refresh button itself is kept in items and is not
		// passed to the container.
		if (hasRefresh) {
			View refreshButton = new ToolbarButton(activity, activity.getResources().getDrawable(R.drawable.tp_web_tool_refresh, null), new NavigationClickListener(this, 2));
			Resources refreshResources = activity.getResources();
			refreshButton.setContentDescription(refreshResources.getString(R.string.tp_content_description_navigate_refresh));
			this.items.add(refreshButton);
			ToolbarItemContainer refreshContainer = navigationHandler.getContainer();
			if (refreshContainer != null) {
				refreshContainer.refreshItems();
			}
		}
	}

	/**
	 * Rate button, type 7, showing the rating icon.
	 */
	public ToolbarItemSet(Activity activity, RateHandler rateHandler) {
		this.type = 7;
		s2_2.f(activity, "activity");
		s2_2.f(rateHandler, "rateHandler");
		this.activity = activity;
		this.actionHandler = rateHandler;
		this.kind = OperationType.rate;
		this.items = new ArrayList();
		View rateButton = new ToolbarButton(this.getActivity(), this.getActivity().getResources().getDrawable(R.drawable.tool_rate, null), new ClickHandler(13, this));
		Resources resources = this.getActivity().getResources();
		rateButton.setContentDescription(resources.getString(R.string.tp_content_description_rate));
		this.items.add(rateButton);
	}

	/**
	 * Share button, type 8, the highest type code.
	 */
	public ToolbarItemSet(Activity activity, ShareHandler shareHandler) {
		this.type = 8;
		s2_2.f(activity, "activity");
		s2_2.f(shareHandler, "shareHandler");
		this.activity = activity;
		this.actionHandler = shareHandler;
		this.kind = OperationType.share;
		this.items = new ArrayList();
		View shareButton = new ToolbarButton(this.getActivity(), this.getActivity().getResources().getDrawable(R.drawable.tp_tool_share, null), new ClickHandler(14, this));
		Resources resources = this.getActivity().getResources();
		shareButton.setContentDescription(resources.getString(R.string.tp_content_description_share));
		this.items.add(shareButton);
	}
}
