/*
 * Snapshot of a Location2. It copies identifier, name and coordinates, keeps a reference to the
 * location itself, and takes the first address detail as its address.
 */
package app.contacts;

import app.background.IndexedHandler;

import imaging.ProxyWrapper;

import java.util.ArrayList;

public final class LocationSummary 
{
	public static final IndexedHandler pool 
	    = new IndexedHandler(13);
	
	public static final ArrayList<LocationSummary> instances 
		= new ArrayList<LocationSummary>();
	
	public final Location2 location;
	
	public final String identifier;
	public final String name;
	public final String address;
	
	public final ProxyWrapper coordinates;
	
	/**
	 * The constructor never sets this, so it stays null until assigned.
	 */
	public Double distance;
	
	public LocationSummary(Location2 location) {
		this.identifier = location.identifier;
		this.name = location.name;
		
		String address = "";
		// Location2 adds its own address first, so that address wins; if there is none, address
		// stays empty.
		for (ContactDetail detail : location.details) {
			if (detail.type.equals("address")) {
				address = detail.value;
				break;
			}
		}
		
		this.address = address;
		this.coordinates = location.coordinates;
		this.location = location;
	}
}
