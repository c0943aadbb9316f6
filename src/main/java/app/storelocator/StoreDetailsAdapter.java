/*
 * Feeds an Android list in one of two layouts chosen by the constructor. Mode 0 shows one recycled
 * row per store. Mode 1 shows a single store as three or four fixed sections: a header with
 * directions and default-store controls, weekly hours, contacts and services. Both modes compute a
 * device-to-store distance, split the address into two lines and pick today's hours with Monday as
 * index 0. The click listeners receive this adapter and read its activity, item, data and
 * userModel fields, and returnSelectedStore ends the host Activity with the chosen store's
 * identifier. The untyped activity, data and item fields are cast according to mode, so calling
 * code meant for the other mode fails with ClassCastException.
 */
package app.storelocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contacts.ContactDetail;
import app.contacts.Department;
import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.contacts.Schedule;
import app.core.FMSApplication;
import app.locations.StoreLocationsFragment;
import app.locations.StoreLocatorFragment;
import app.util.DateFormats;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Channel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.sccm.mobl.R;

public final class StoreDetailsAdapter extends BaseAdapter {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Host for Activity calls such as startActivity, setResult and finish. In mode 1 it is the
	 * fragment's activity, read at construction; in mode 0 it is the IndexListener passed in. It
	 * is cast to Activity wherever used.
	 */
	public final Object activity;
	/**
	 * Supplies the default location identifier, which is compared with each store's identifier to
	 * decide whether to show the my-pharmacy badge.
	 */
	public final Channel userModel;

	public final Object data;

	// When mode is 0, data is the list of locations to display and item is
	// the list's listener. Otherwise, item is the LocationSummary being shown
	// and data is the StoreLocatorFragment showing it.
	public Object item;
	/**
	 * Fixed at construction: 0 for the store list, 1 for one store's details. Every switch sends
	 * any value other than 0 down the details path.
	 */
	public final int mode;


	/**
	 * Builds a bold, full-width, wrap-height caption used to head each schedule and each contact
	 * department.
	 */
	public static FMSTextView createCaptionView(Context context, String text) {
		FMSTextView v = new FMSTextView(context, null);

		v.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		v.setTextColor(q0.d_2.a(context, R.color.fmsTextColor));
		// getDimension already returns pixels scaled for the screen, so the size is set in raw
		// pixel units to avoid scaling it twice.
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			context.getResources().getDimension(R.dimen.locations_font_caption));
		v.setText(text);
		// These padding values are raw pixels, not density-independent units.
		v.setPadding(0, 10, 0, 10);
		v.setTypeface(Typeface.DEFAULT_BOLD);
		
		return v;
	}

	// Create a new StoreDetailsAdapter for a single store
	//   userModel -> <<input>> The Touchpoint system user model
	//   fragment -> <<input>> The fragment showing the store details
	//   store -> <<input>> Summary information about the requested store
	public StoreDetailsAdapter(Channel userModel, StoreLocatorFragment fragment, LocationSummary store) {
		// Details mode: item is the store and data the fragment, matching the casts in getView's
		// default branch and in the click listeners.
		mode = 1;
		this.userModel = userModel;
		this.data = fragment;
		// The activity is read once here, so the fragment needs to be attached when the adapter is
		// built.
		this.activity = fragment.getActivity();
		item = store;
	}


	// Create a new StoreLocatorAdapter for a list of stores
	public StoreDetailsAdapter(Channel userModel, LocationsListener fragment, ArrayList list,
			IndexListener activity) {
		// List mode: data is the ArrayList of LocationSummary rows, and item is the
		// LocationsListener that bindStoreRow casts to StoreLocationsFragment for the device
		// location.
		mode = 0;
		this.userModel = userModel;
		this.data = list;
		this.activity = activity;
		item = fragment;
	}

	/**
	 * Only valid in details mode, where item is a LocationSummary. It puts the store's identifier
	 * under the storeId extra, sets RESULT_OK and finishes the Activity, so the caller receives
	 * the store as an activity result.
	 */
	public void returnSelectedStore() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("storeId", ((LocationSummary) item).identifier);
		((Activity)activity).setResult(Activity.RESULT_OK, resultIntent);
		((Activity)activity).finish();		
	}
	/**
	 * Fills a recycled list row from the store at position. Every field is set on both branches
	 * because the holder may still show another store.
	 */
	public void bindStoreRow(int position, StoreViewHolder holder)
	{
		ArrayList storeList = (ArrayList)data;
		LocationSummary store = (LocationSummary)storeList.get(position);
		String name = store.name;

		// Compute the distance in meters.
		double distanceInMeters = -1;
		// Any failure, including an item that is not a StoreLocationsFragment, is swallowed and
		// leaves the -1 sentinel, which later shows as an empty distance.
		try {
			distanceInMeters = DateFormats.distanceBetween(((StoreLocationsFragment)(LocationsListener)item).deviceLocation,
					(LatLng)store.coordinates.delegate);
		}
		catch (Exception err)
		{
		}
		holder.storeName.setText(name);
		String streetRow = store.address;
		// Only the first two comma-separated parts are kept, one per line: "12 Main St,
		// Springfield, IL" becomes "12 Main St" over "Springfield", and the rest is dropped. With
		// no comma the address is shown unchanged.
		String[] addrComponents = streetRow.split(",");
		if(addrComponents.length > 1) {
			streetRow = addrComponents[0].trim() + "\n" + addrComponents[1].trim();
		}
		holder.address.setText(streetRow);

		// Indicate if this is the user's pharmacy.
		String defaultLocationId = userModel.getDefaultLocationId();
		// GONE is set explicitly on the other branch so a reused row does not keep a stale badge.
		if (store.identifier.equals(defaultLocationId) == true) {
			holder.myPharmacy.setVisibility(View.VISIBLE);
		}
		else {
			holder.myPharmacy.setVisibility(View.GONE);
		}

		if (distanceInMeters != -1) {
			// US locales show miles above one mile and whole yards otherwise: 2414 m shows as 1.5
			// mi, and 800 m gives 800/0.9144 = 874.9, printed as 875 yd.
			if(Locale.getDefault().getCountry().equals("US")){
				if(distanceInMeters > 1609.344)
					holder.distance.setText(String.format("%.1f mi", distanceInMeters/1609.344));
				else
					holder.distance.setText(String.format("%.0f yd", distanceInMeters/.9144));
			}
			else{
				// Other locales show kilometres above 1000 m and whole metres otherwise: 1500 m
				// shows as 1.5 km, and 640 m as 640 m.
				if(distanceInMeters > 1000)
					holder.distance.setText(String.format("%.1f km", distanceInMeters/1000.0));
				else
					holder.distance.setText(String.format("%.0f m", distanceInMeters));
			}
		}
		else
		{
			// Cleared so a recycled row does not keep the previous store's distance.
			holder.distance.setText("");
		}

		// Display the schedules for today only, with Monday as index 0.
		Location2 location = store.location;
		if (location != null) {
			// Calendar numbers Sunday 1 through Saturday 7, and adding 5 mod 7 moves Monday to 0:
			// Monday (2) gives 7 % 7 = 0, Sunday (1) gives 6, and Saturday (7) gives 5.
			int dayOfWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
			ArrayList departments = location.departments;
			// Old children are removed first because this container belongs to a recycled row that
			// may hold another store's hours.
			holder.hoursContainer.removeAllViews();
			if (departments.size() > 0) {
				String format = holder.hoursContainer.getContext().getString(
						R.string.location_hours_format);
				for (Object departmentObject : departments) {
					Department department = (Department) departmentObject;
					ArrayList schedules = department.schedules;
					for (Object scheduleObject : schedules) {
						Schedule schedule = (Schedule) scheduleObject;
						// Here the label uses the department name, so every schedule of one
						// department gets the same label; the details header uses the schedule
						// name instead.
						String label = String.format(format, department.name);
						LinearLayout hoursContainer = holder.hoursContainer;
						// Each schedule's hours list needs an entry at today's index. An exception
						// here reaches getView, which prints it and returns the partly bound row.
						String text = (String) schedule.hours.get(dayOfWeek);
						View view = LayoutInflater.from(hoursContainer.getContext()).inflate(
								R.layout.locations_search_result_horizontal_label_item_layout, hoursContainer, false);
						((FMSTextView) view.findViewById(R.id.store_label_title)).setText(label);
						((FMSTextView) view.findViewById(R.id.store_label_value)).setText(text);
						hoursContainer.addView(view);
					}
				}
			}
		}
	}

	/**
	 * List mode counts the stores. Details mode returns 3 sections, or 4 when the location has at
	 * least one service, which is the only way position 3 (services) is requested.
	 */
	@Override
	public int getCount() {
		switch( mode ) {
			case 0:
				ArrayList list = (ArrayList)data;
				return list.size();
				
			default:
				int nViews = 3; // Directions header, schedules, contact
				LocationSummary store = (LocationSummary)item;
				if(store != null) {
					Location2 location = store.location;
					if(location != null) {
						if(location.services.size() > 0)
							++nViews;	// Services
					}
				}
				
				return nViews;
		}
	}

	@Override
	public Object getItem(int position) {
		// Only list mode has a backing object per position; the detail sections are built from
		// item, so they return null.
		switch( mode ) {
		case 0:
			ArrayList list = (ArrayList)data;
			return list.get(position);
			
		default:
			return null;
	}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		switch( mode ) {
		case 0:
			StoreViewHolder holder;
			View view;
			// On a fresh row, the layout is inflated and its children are looked up once into a
			// holder stored in the tag. Recycled rows reuse that tagged holder.
			if (convertView == null) {
				holder = new StoreViewHolder();
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.locations_search_result_item_layout, parent, false);
				view.setTag(holder);
				holder.storeName  = (FMSTextView)view.findViewById(R.id.store_name);
				holder.distance   = (FMSTextView)view.findViewById(R.id.distance  );
				holder.address    = (FMSTextView)view.findViewById(R.id.address   );
				holder.myPharmacy = (FMSTextView)view.findViewById(R.id.my_pharmacy);
				holder.hoursContainer =
						(LinearLayout)view.findViewById(R.id.linearLayout_hours_container);
			} else {
				view = convertView;
				holder = (StoreViewHolder)view.getTag();
			}


			// A failure while binding one row is printed rather than thrown, so the list keeps
			// drawing, and this row may show partial data.
			try {
				bindStoreRow(position, holder);
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
			
			return view;
			
		default:
			// Details mode ignores convertView and inflates a new view for each section on every
			// call, so its containers start empty and need no clearing.
			view = null;
			Activity fragment = (Activity)activity;
			LayoutInflater inflater = LayoutInflater.from(fragment);
		
			switch(position)
			{
			case 0:	// Directions frame
			{
				view = inflater.inflate( R.layout.locations_store_details_item_layout, parent, false );

				// Show the location name.
				FMSTextView name = (FMSTextView)view.findViewById( R.id.store_name );
				name.setText( ((LocationSummary)item).name );

				// Create the header distance from the device location to the store location.
				FMSTextView distance = (FMSTextView)view.findViewById(R.id.distance);
				double distanceInMeters = -1;
				// Uses the same -1 sentinel as bindStoreRow, but takes the device location from
				// the StoreLocatorFragment held in data.
				try {
					distanceInMeters = DateFormats.distanceBetween(((StoreLocatorFragment)data).deviceLocation,
							(LatLng)((LocationSummary)item).coordinates.delegate);
				}
				catch (Exception err)
				{
				}
				if (distanceInMeters == -1)
					distance.setText("");
				else {
					if(Locale.getDefault().getCountry().equals("US")){
						if(distanceInMeters > 1609.344)
							distance.setText(String.format("%.1f mi", distanceInMeters/1609.344));
						else
							distance.setText(String.format("%.0f yd", distanceInMeters/.9144));
					}
					else{
						if(distanceInMeters > 1000)
							distance.setText(String.format("%.1f km", distanceInMeters/1000.0));
						else
							distance.setText(String.format("%.0f m", distanceInMeters));
					}
				}

				// Create the location address display.
				FMSTextView address  = (FMSTextView)view.findViewById( R.id.address  );
				String streetRow = ((LocationSummary)item).address;
				String[] addrComponents = streetRow.split(",");
				if(addrComponents.length > 1)
					streetRow = addrComponents[0].trim() + "\n" + addrComponents[1].trim();
				address.setText(streetRow);
				
				// Display today's location schedules.
				Location2 location = ((LocationSummary)item).location;
				if( location != null )
				{
				    LinearLayout scheduleContainer = (LinearLayout)view.findViewById(R.id.store_hours_container);

				    // Index of today in the schedule hours, with Monday as 0 and Sunday as 6.
				    int dayOfWeek = ( Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5 ) % 7;
					
					ArrayList scheduleList;
					Schedule schedule;
					ArrayList hours;
					String text;
					View scheduleItem;

					ArrayList departments = location.departments;
					for (Object departmentObject : departments) {
						Department department = (Department)departmentObject;
						scheduleList = department.schedules;
						// Departments with no schedule list are skipped.
						if( scheduleList == null )
							continue;
						
						int length = scheduleList.size();
						for( int j = 0; j < length; j++ )
						{
							schedule = (Schedule)scheduleList.get(j);
							// Get the hours for today.
							hours = schedule.hours;
							// Schedules with no hours are skipped; those with any hours still need
							// an entry at today's index.
							if( hours != null && hours.size() > 0 )
							{
								scheduleItem = inflater.inflate(R.layout.locations_search_result_horizontal_label_item_layout, scheduleContainer, false);
								text = (String)schedule.hours.get(dayOfWeek);
								((FMSTextView)scheduleItem.findViewById(R.id.store_label_title)).setText(String.format(scheduleItem.getContext().getString(R.string.location_hours_format), schedule.name));
								((FMSTextView)scheduleItem.findViewById(R.id.store_label_value)).setText(text);
								scheduleContainer.addView(scheduleItem);
							}
						}
					}
				}
				
				// Attach our touch handler to the directions icon..
				LocationClickListener clickListener = new LocationClickListener(this, 0);
				LinearLayout directions = (LinearLayout)view.findViewById( R.id.directions );
				directions.setOnClickListener( clickListener );
				
				// See if this row is the user's default location.
				FMSTextView myPharmacy = (FMSTextView)view.findViewById(R.id.my_pharmacy);
				LinearLayout setAsMyPharmacy = (LinearLayout)view.findViewById(R.id.set_as_my_pharmacy);
				// When this store is already the default, only the badge shows. Otherwise the
				// set-as-default control shows, first wired to save directly with listener mode 1.
				if (((LocationSummary)item).identifier.equals(userModel.getDefaultLocationId())) {
					myPharmacy.setVisibility(View.VISIBLE);
					setAsMyPharmacy.setVisibility(View.GONE);
				}
				else {
					myPharmacy.setVisibility(View.GONE);
					setAsMyPharmacy.setVisibility(View.VISIBLE);
					clickListener = new LocationClickListener(this, 1);
					setAsMyPharmacy.setOnClickListener(clickListener);
					String selectionBehaviorActionName =
						((StoreLocatorFragment)data).locationsMode;
					// When locationsMode is "fill" or "select", the label changes and the listener
					// becomes mode 2. That mode asks whether to also make the store the default
					// and returns it either way. Any other value keeps the plain save.
					if (selectionBehaviorActionName != null) {
						FMSTextView label = (FMSTextView)setAsMyPharmacy.findViewById(R.id.label);
						if (selectionBehaviorActionName.equals("fill") ||
							selectionBehaviorActionName.equals("select")) {
							label.setText(fragment.getString(
							  selectionBehaviorActionName.equals("fill") ?
							    R.string.location_store_details_fill_at_this_pharmacy :
								R.string.location_store_details_select_this_pharmacy
							));
							clickListener = new LocationClickListener(this, 2);
							setAsMyPharmacy.setOnClickListener(clickListener);
						}
					}
				}

				break;
			}
			
			case 1:	// Hours of operation
			{
				view = inflater.inflate( R.layout.locations_store_hours_layout, parent, false );
				
				// The container is filled completely and then set GONE at the end, so all hours
				// are built even though the section starts hidden.
				LinearLayout container = (LinearLayout)view.findViewById( R.id.container );
				
				// Loop through each schedule for this location and display the schedule and hours by day.
				Location2 location = ((LocationSummary)item).location;
				if( location != null )
				{
					ArrayList scheduleContainer = location.departments;
					
					ArrayList scheduleList;
					Schedule schedule;
					View pairView;
					String[] dayNames;
					ArrayList scheduleHours;
					TextView dayName, hours;
					String text;
					
					for (Object defaultScheduleObject : scheduleContainer) {
						Department defaultSchedule = (Department)defaultScheduleObject;
						scheduleList = defaultSchedule.schedules;

						int length = scheduleList.size();
						for( int j = 0; j < length; j++ )
						{
							schedule = (Schedule)scheduleList.get(j);
							if( schedule == null )
								continue;
							
							// Add the caption describing the schedule.
							container.addView( createCaptionView(container.getContext(), schedule.name) );

							// Add the dayname/hours pairs.
							scheduleHours = schedule.hours;
							// The day names array drives the loop, so the number of rows follows
							// that resource, not the length of the hours list.
							dayNames = fragment.getResources().getStringArray(R.array.location_day_names);
							for( int i = 0; i < dayNames.length; i++ )
							{
								// Falls back to the unknown-hours text and logs when the hours
								// list is missing or too short. For example, with 5 entries, days
								// 5 and 6 show the fallback.
								text = fragment.getString(R.string.location_unknown_hours);
								try {
									text = (String)scheduleHours.get(i);
								}
								catch (Exception ex) {
									Log.e(FMSApplication.appId, "TPStoreLocatorDetailsAdapter.getView: Store " + ((LocationSummary)item).identifier + ": " + ex);
								}
								pairView = inflater.inflate(R.layout.locations_store_hours_item, container, false );
								
								dayName = (FMSTextView)pairView.findViewById( R.id.day );
								dayName.setText( dayNames[i] );
								hours = (FMSTextView)pairView.findViewById( R.id.hours );
								hours.setText( text );
								
								container.addView( pairView );
							}
						}
					}
				}
				// The hours start hidden.
				container.setVisibility(View.GONE);
				break;
			}
			
			case 2:	// Contact
				view = inflater.inflate( R.layout.locations_store_contact_layout, parent, false );
				
				LinearLayout container = (LinearLayout)view.findViewById( R.id.container );
				// Hidden from the start, like the hours section.
				container.setVisibility(View.GONE);
	
				// Construct the view if there is contact sub-element for the location element.
				Location2 location = ((LocationSummary)item).location;
				if( location != null )
				{
					// Add the contact items. These are displayed in the order Phone, Email, Fax
					// within each department.
					ArrayList list;
					ArrayList departments = location.departments;
					for (Object departmentObject : departments) {
						Department department = (Department)departmentObject;
						// A department gets a caption only if it has at least one phone, email or
						// fax entry. Its entries follow in the order phone, email, fax.
						if (department.phoneDetails().size() > 0 ||
							department.emailDetails().size() > 0 ||
							department.faxDetails().size() > 0
							) {
							container.addView(createCaptionView(container.getContext(), department.name));

							list = department.phoneDetails();
							if (list.size() > 0) {
								for (Object contactDetailObject : list) {
									ContactDetail contactDetail = (ContactDetail)contactDetailObject;
									LinearLayout pairView = (LinearLayout)inflater.inflate(R.layout.locations_store_contact_item, container, false);

									// Put the contact's label into the left side.
									String label = contactDetail.key;
									FMSTextView textField = (FMSTextView) pairView.findViewById(R.id.label);
									textField.setText(label);

									// Down on the right side, put the contact value.
									textField = (FMSTextView) pairView.findViewById(R.id.contact);
									textField.setText(contactDetail.value);
									textField.setTextColor(fragment.getResources().getColor(R.color.tpPrimaryColor));
									// Phone values are tinted and open the dialer with the shown
									// text (ContactClickListener mode 1).
									textField.setOnClickListener(new ContactClickListener(this, textField, 1));

									container.addView(pairView);
								}
							}
							list = department.emailDetails();
							if (list.size() > 0) {
								for (Object contactDetailObject : list) {
									ContactDetail contactDetail = (ContactDetail)contactDetailObject;
									LinearLayout pairView = (LinearLayout)inflater.inflate(R.layout.locations_store_contact_item, container, false);

									// Put the contact's label into the left side.
									String label = contactDetail.key;
									FMSTextView textField = (FMSTextView) pairView.findViewById(R.id.label);
									textField.setText(label);

									// Down on the right side, put the contact value.
									textField = (FMSTextView) pairView.findViewById(R.id.contact);
									textField.setText(contactDetail.value);
									textField.setTextColor(fragment.getResources().getColor(R.color.tpPrimaryColor));
									// Email values open a send chooser addressed to the shown text
									// (mode 0).
									textField.setOnClickListener(new ContactClickListener(this, textField, 0));

									container.addView(pairView);
								}
							}
							list = department.faxDetails();
							if (list.size() > 0) {
								for (Object contactDetailObject : list) {
									ContactDetail contactDetail = (ContactDetail)contactDetailObject;
									LinearLayout pairView = (LinearLayout)inflater.inflate(R.layout.locations_store_contact_item, container, false);

									// Put the contact's label into the left side.
									String label = contactDetail.key;
									FMSTextView textField = (FMSTextView) pairView.findViewById(R.id.label);
									textField.setText(label);

									// Down on the right side, put the contact value.
									textField = (FMSTextView) pairView.findViewById(R.id.contact);
									// Fax values get neither the tint nor a click handler.
									textField.setText(contactDetail.value);

									container.addView(pairView);
								}
							}
						}
					}

				}
				break;
				
			case 3: // Services
				// Services section, only requested when getCount returned 4.
				view = inflater.inflate( R.layout.locations_store_services_layout, parent, false );
				
				container = (LinearLayout)view.findViewById(R.id.container);
				container.setVisibility( View.GONE );
	
				location = ((LocationSummary)item).location;
				if( location != null )
				{
					Iterator services = location.services.iterator();
					if (services.hasNext()) {
						android.support.v4.media.b_2.q(services.next());
						FMSTextView textField = (FMSTextView)((LinearLayout)inflater.inflate(R.layout.locations_store_services_item, container, false )).findViewById( R.id.service );
						throw null;
					}
				}
				break;
			}
			
			return view;
		}
	}

}
