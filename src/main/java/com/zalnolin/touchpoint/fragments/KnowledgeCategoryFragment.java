/*
 * Shows the visible items of the TPCategory named by the "categoryId" argument as a button list,
 * and opens whichever item is tapped. onViewCreated looks up the category, sets the title and
 * builds the adapter, and onAppear rebuilds the adapter when the category's visible item set has
 * changed since the last build. openItem sends anonymous users to login for items that need an
 * account, starts a purchase query for items behind an unmet purchase, shows an alert for other
 * unmet dependencies, and otherwise opens documents or pushes a child fragment for subcategories.
 * Purchase-completion subscriptions are kept per item id in pendingPurchases and handed back in
 * p0, and the fragment listens to LibraryManager from onViewCreated until f0.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.result.c_2;

import app.touchpoint.handlers.LoginLinkRunnable;
import app.buttons.ButtonListAdapterImpl;
import billing.BillingManager;
import util.AppPaths;
import app.dispatch.ActionContext;
import app.dispatch.BaseActivity;
import app.touchpoint.document.TouchpointDocument;
import app.core.AppLog;
import app.billing.StateListener;
import app.background.FragmentPresenter;
import app.background.DialogHelper;
import app.push.TaskRunnable;
import app.dialog.StyledAlertDialog;
import app.dialog.NavigationController;
import app.dialog.ResultHandler;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.AnyCondition;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.PurchaseDependency;
import com.zalnolin.touchpoint.model.TPCategory;

import org.sccm.mobl.R;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class KnowledgeCategoryFragment extends TouchpointBaseFragment implements ItemSelectionListener, StateListener
{
	public TPCategory		      category;
	public ButtonListAdapterImpl       adapter;
	public ListView              listView;
	/**
	 * Screen width in dp seen in onCreate or at the last configuration change that changed it;
	 * onConfigurationChanged compares against it to decide whether to clear cached images.
	 */
	public int           lastScreenWidthDp;
	/**
	 * Snapshot of category.visibleItems() taken at the last rebuildAdapter; onAppear compares the
	 * current set against it with equals.
	 */
	public LinkedHashSet lastVisibleItems;
	public View rootView;

	/**
	 * Maps an item id to the object returned when subscribing to purchase completion; each value
	 * is passed to c_2.z().R when it is replaced or when p0 runs.
	 */
	public final LinkedHashMap pendingPurchases = new LinkedHashMap();
	
	public static final int DEFAULT_VALUE;
	static
	{
		DEFAULT_VALUE = 0;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		AppLog.verbose("TPKnowledgeUICategoryFragment.onCreate()");
		
		super.onCreate(savedInstanceState);

		BaseActivity activity = getHostActivity();
		if (activity != null)
		{
			// Recording the width here means a later configuration change that keeps the same
			// width does not clear the image cache.
			this.lastScreenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflate the layout for this fragment
		this.rootView = inflater.inflate(R.layout.fragment_tp_kui_category, container, false);

		return this.rootView;
	}

	@Override
	public final void f0()
	{
		super.f0();
		
		LibraryManager.getInstance().listeners.remove(this);
	}
	
	@Override
	public final void onStateChanged(boolean complete, boolean progressChanged)
	{
		// The list is redrawn when either flag is set; a call with both false changes nothing.
		if (complete||progressChanged)
		{
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		g0 = true;
		
		// Only a width change clears the cache. For example, going from 360 dp to 640 dp deletes
		// every file ending in "_fit.png" in the image directory and redraws the list, while a
		// change that keeps 360 dp deletes nothing.
		if (lastScreenWidthDp!=newConfig.screenWidthDp)
		{
			lastScreenWidthDp = newConfig.screenWidthDp;
			
			File []files = AppPaths.getImageDirectory().listFiles();
			
			for (File f : files)
			{
				if (f.getName().endsWith("_fit.png"))
				{
					f.delete();
				}
			}
			
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
	                           int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		this.width = right-left;
		
		// The adapter is attached during the first layout pass in which the list has none, and a
		// TaskRunnable is posted 100 ms later.
		if (listView.getAdapter() == null)
		{
			listView.setAdapter(adapter);
			listView.postDelayed(new TaskRunnable(3, this), 100L);
		}
	}

	@Override
	public final void p0()
	{
		c_2 holder = c_2.z();
		LinkedHashMap pending = pendingPurchases;
		
		// Every stored subscription is passed to R and the map is cleared before the base class's
		// p0 runs.
		for (String id : (Set<String>)pending.keySet())
		{
			holder.R(pending.get(id));
		}
		
		pending.clear();
		
		super.p0();
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		listView = (ListView)rootView.findViewById(R.id.ppd_category_listview);
		listView.setBackgroundColor(T().getColor(R.color.tpKnowledgeUIBackground));
		
		// Registered here and removed in f0, so onStateChanged can redraw the list while the view
		// exists.
		LibraryManager.getInstance().addListener(this);
		
        Bundle arguments = getArguments();
        
        if (arguments != null)
        {
        	String categoryId = arguments.getString("categoryId");
            category = TPCategory.categoryWithIdentifier(categoryId);
            
            // An unknown id leaves category null, so no title or adapter is set, and onAppear
            // skips its rebuild because of its null check.
            if (category != null)
            {
				setTitle2(category.title());
                
                rebuildAdapter();
            }
            
            NavigationController nc = getNavigationController();
            
            if (nc != null) nc.runChromeAnimation(true, false);
        }
	}

	@Override
	public final void setTitle2(String title)
   {
   	// Does nothing without a navigation bar or a host activity. When tp_use_twoline_title_view is
   	// true, the "tp_twoline_top_name" argument becomes the top line above this title and the bar
   	// is refreshed; with no arguments in that mode no title is set.
   	if (this.getNavigationController() != null && this.getNavigationController().getNavigationBar() != null)
   	{
   		FragmentPresenter toolbarHelper = getToolbarHelper();
   		TPMainActivity activity = (TPMainActivity)this.getActivity();

			if (activity != null)
			{
				if (activity.getResources().getBoolean(R.bool.tp_use_twoline_title_view))
				{
					Bundle arguments = getArguments();
					
					if (arguments != null)
					{
						toolbarHelper.customTitleView = activity.createTitleLayout(arguments.getString("tp_twoline_top_name"), title);
		   			((NavigationController)toolbarHelper.controller).updateNavigationBar();
					}
				}
				else
				{
					toolbarHelper.setTitle(title);
				}
			}
   	}
   }
	
   @Override
   public final void onAppear(boolean first)
   {
   	super.onAppear(first);
   	
   	// A rebuild happens only when the visible set differs from the snapshot, for example after an
   	// item becomes visible in an updated library.
   	if (category != null && !category.visibleItems().equals(lastVisibleItems))
   	{
	      rebuildAdapter();
   	}
   }
   
   @Override
   public final void onPrepareAppear(boolean first)
   {
   	NavigationController nc = getNavigationController();
      if (nc != null) nc.runChromeAnimation(true, false);
      
      TPMainActivity activity = (TPMainActivity)getActivity();
		if(activity!=null)
      {
      	LibraryFragment2 listFragment = activity.findListFragment();
      	if (listFragment!=null)
      	{
      		listFragment.ensureLibraryIsUpdated();
      	}
		}
   }
   
   /**
    * Builds or re-builds the adapter for this fragment.
    */
	public final void rebuildAdapter()
	{
		// Requires category to be non-null and listView to be set. The snapshot is stored before
		// the adapter is built so that onAppear compares against what is displayed. Buttons follow
		// the LinkedHashSet's insertion order.
		this.lastVisibleItems = this.category.visibleItems();
		TPCategory category = this.category;
		TPMainActivity activity = (TPMainActivity)u0();
		category.library();
		ButtonListAdapterImpl adapter = new ButtonListAdapterImpl(activity, this);
		adapter.preamble = null;
		adapter.preambleImage = null;
		adapter.buttons = category.visibleItems().toArray(new Node[0]);
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	@Override
	public final void openItem(Node item)
	{
		JSONObject metadata = item.metadata();
		
		if (metadata != null)
		{
			// An item whose metadata has "unopenable" set to true ignores the tap entirely. When
			// metadata is null, this check and the account check are both skipped.
			boolean unopenable = metadata.optBoolean("unopenable", false);
			
			if (unopenable) return;
			
			boolean accountRequired = item.isAccountRequired();
			
			if (accountRequired)
			{
				String userType = (String)ActionContext.getInstance().session.authMethod;
		   	
		   	// Items that need an account are not opened for a session whose auth method is
		   	// "anonymous"; a LoginLinkRunnable holding the item runs on the main activity instead.
		   	if (userType.equals("anonymous"))
		   	{
		   		runOnMainActivity(new LoginLinkRunnable(this, 13, item));
		   		return;
		   	}
			}
		}

		TPMainActivity activity = (TPMainActivity)getHostActivity();
		if (!item.isAvailable())
		{
			// The item is not available; check for an unsatisfied purchase dependency first.
			PurchaseDependency purchaseCondition = item.getUnsatisfiedPurchaseDependency();
			
			// An unmet purchase takes priority over other dependencies. The returned value is kept
			// by item id for p0, and a second tap on the same item replaces the earlier entry,
			// which stops observing.
			if (purchaseCondition != null)
			{
				String productId = purchaseCondition.sku;
				
				BillingManager client = BillingManager.getDefaultInstance();

				// Starts the purchase query for the dependency's SKU; the subscription below
				// registers a ResultHandler that holds this item and its id for the
				// "TPBillingClient.purchaseCompleted" notification.
				client.queryPurchase(productId, true);

				String id = item.identifier();

				LinkedHashMap pending = pendingPurchases;

				Object subscription = c_2.z().i("TPBillingClient.purchaseCompleted", new ResultHandler(this, id, item, 1));

				c_2.z().R(pending.put(id, subscription));
				
			}
			else
			{
				Set<String> dependencies = item.getUnsatisfiedDependencyNames();
				
				// The template defaults to the all-of message. Exactly one unsatisfied name
				// selects the single-dependency message. With two or more, the any-of message is
				// used if the first unsatisfied entry in getDependencies is an AnyCondition.
				String messageTemplate = activity.getString(R.string.tp_unsatisfied_all_of_dependency);
				
				if (dependencies.size() == 1)
				{
					messageTemplate = activity.getString(R.string.tp_unsatisfied_single_dependency);
				}
				else
				{
					Iterator<Dependency> it = item.getDependencies().iterator();
					
					// Only the first unsatisfied dependency decides the message.
					while (it.hasNext())
					{
						Dependency next = it.next();
						
						if (!next.isSatisfied())
						{
							if (next instanceof AnyCondition)
							{
								messageTemplate = activity.getString(R.string.tp_unsatisfied_any_of_dependency);
							}
							
							break;
						}
					}
				}
				
				// Titles come from Node.nodeWithIdentifier, and a name with no matching node adds
				// nothing. When there is more than one name, each title is followed by the b_2.h
				// call with "\n"; a single title stands alone.
				String names = "";
				
				Iterator<String> it = dependencies.iterator();
				
				while (it.hasNext())
				{
					String name = it.next();
					
					Node depItem = Node.nodeWithIdentifier(name);
					
					if (depItem != null)
					{
						names += depItem.title();
						
						if (dependencies.size() != 1) names = b_2.h(names,"\n");
					}
				}
				
				String message = String.format(messageTemplate, names);
				
				DialogHelper.showWithButton(R.string.fms_ok, 1, null, new StyledAlertDialog(activity, activity.getString(R.string.tp_unsatisfied_dependency_alert_title), message, 3));
			}
		}
		else
		{
			if (item instanceof TPCategory)
			{
				TPCategory subcategory = (TPCategory)item;
				
				// A subcategory whose presentation is 1 opens as a document through the activity,
				// passed by its identifier with a null document.
				if (subcategory.presentation() == 1)
				{
					if (activity!=null)
					{
						activity.openDocument(null, subcategory.identifier(),null);
					}
				}
				else
				{
					LinkedHashSet subitems = subcategory.visibleItems();
					
					Node []items = (Node[])subitems.toArray(new Node[0]);
					
					// A subcategory with more than one visible item gets its own fragment.
					// Otherwise its only item, if any, goes through these same checks directly.
					if (items.length > 1)
					{
			         KnowledgeCategoryFragment kcf = new KnowledgeCategoryFragment();
			         Bundle arguments = new Bundle();
			         
			         arguments.putString("categoryId", subcategory.identifier());
			         // Carries this category's title so that the child fragment's setTitle2 can
			         // show it as the top line of a two-line title.
			         arguments.putString("tp_twoline_top_name", this.category.title());
			         
			         kcf.setArguments(arguments);
			         
			         NavigationController nc = getNavigationController();
			         
			         if (nc!=null)
			         {
				         nc.pushFragment(kcf, true);
			         }
					}
					else if (items.length == 1)
					{
						openItem(items[0]);
					}
				}
			}
			else if (item instanceof TouchpointDocument)
			{
				TouchpointDocument document = (TouchpointDocument)item;
				
				if (activity!=null)
				{
					// Documents are opened together with the identifier of the category they were
					// tapped in.
					activity.openDocument(document, category.identifier(),null);
				}
			}
		}
	}

}
