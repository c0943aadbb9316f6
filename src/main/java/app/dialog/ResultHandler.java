/*
 * Notification callback whose kind picks the target fragment. Kind 0 lets a SplitFragment adopt a
 * restored NavigationController as primary or secondary by matching its identifier. Kind 1 uses a
 * KnowledgeCategoryFragment, and any other kind uses a LibraryFragment. For both, the pending
 * entry under tag is removed and passed to c_2.z().R, the list adapter is refreshed if present,
 * and the Node in extra is opened.
 */
package app.dialog;

import app.core.AppLog;
import app.core.ResultListener;

import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.Node;

public final class ResultHandler implements ResultListener
{
	/**
	 * For kind 0 this is the saved primary identifier; for the other kinds it is the key into the
	 * owner's pending map.
	 */
	public final String tag;

	/**
	 * A String secondary identifier for kind 0, and a Node otherwise.
	 */
	public final Comparable extra;

	public final FMSFragment owner;

	public final int kind;

	public ResultHandler(FMSFragment owner, String tag, Comparable extra, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.tag = tag;
		this.extra = extra;
	}

	@Override
	public void onResult(androidx.activity.result.c_2 value)
	{
		FMSFragment subscriber;

		switch (kind) {
			case 0:
				subscriber = owner;
				String secondaryTag = (String)extra;

				SplitFragment fSubscriber = ((SplitFragment)subscriber);

				int fDefaultValue = SplitFragment.DEFAULT_VALUE;

				// Only NavigationController payloads are handled; any other payload is ignored.
				Object fragment = value.F;

				if (fragment instanceof NavigationController) {
					NavigationController navigationController = (NavigationController)fragment;

					String identifier = navigationController.fragmentIdentifier;

					// tag or secondaryTag may be null when nothing was saved, and equals then
					// simply fails. A controller that matches neither identifier is logged but not
					// adopted.
					if (identifier.equals(tag)) {
						fSubscriber.primaryController = navigationController;
					} else if (identifier.equals(secondaryTag)) {
						fSubscriber.secondaryController = navigationController;
					}

					AppLog.verbose("Got a restored notification for fragment "
						+ navigationController.fragmentIdentifier
						+ " of kind " + navigationController.getClass());
				}

				return;
			case 1:
				subscriber = owner;
				Node item = (Node)extra;

				KnowledgeCategoryFragment kCFragment = (KnowledgeCategoryFragment)subscriber;

				int DEFAULT_VALUE = KnowledgeCategoryFragment.DEFAULT_VALUE;

				// The removed entry, which is null when tag was absent, is passed to R before the
				// list refreshes and the item opens.
				androidx.activity.result.c_2.z().R(kCFragment
					.pendingPurchases
					.remove(tag));

				if (kCFragment.adapter != null) {
					kCFragment.adapter.notifyDataSetChanged();
				}

				kCFragment.openItem(item);

				return;
			default:
				subscriber = owner;
				item = (Node)extra;

				LibraryFragment libFragment = (LibraryFragment)subscriber;

				DEFAULT_VALUE = LibraryFragment.DEFAULT_INT;

				androidx.activity.result.c_2.z().R(libFragment
					.pendingPurchaseCallbacks
					.remove(tag));

				if (libFragment.listAdapter != null) {
					libFragment.listAdapter.notifyDataSetChanged();
				}

				libFragment.openItem(item);

				return;
		}
	}
}
