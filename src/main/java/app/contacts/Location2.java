/*
 * Parses a location from JSON and registers it in a shared map keyed by identifier, which findById
 * reads. Parsing fills identifier, name, coordinates and an address detail with territory code and
 * city, then builds one Department per departments entry; only the first department's details and
 * schedules are copied onto the location. Any exception inside the try is logged, and the location
 * is still registered with whatever fields were read up to that point.
 */
package app.contacts;

import app.core.AppLog;

import imaging.ProxyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Location2 
{
	/**
	 * Shared by all instances. put replaces an earlier location with the same identifier, so the
	 * last one parsed wins.
	 */
	public static final HashMap<String, app.contacts.Location2> locationsById = 
   	        new HashMap<String, app.contacts.Location2>();
	
	public String identifier;
	public String name;
	
	public ProxyWrapper coordinates;
	
	/**
	 * Both start empty rather than null, so they stay usable when the address lacks these keys.
	 */
	public String territoryCode = "";
	public String city = "";
	
	public final ArrayList<ContactDetail> details = new ArrayList<ContactDetail>();
	
	public final ArrayList<Schedule> schedules = new ArrayList<Schedule>();
	
	public final ArrayList<Object> services = new ArrayList<Object>();
	
	public final ArrayList<Department> departments = new ArrayList<>();
    
    public Location2(JSONObject json) {
    	
    	ProxyWrapper coordinates = null;
    	
    	String loc_name = "";
    	
    	try {
    		
    		if (json.has("identifier") && !json.isNull("identifier") ) {
    			String identifier = json.getString("identifier");
    		    this.identifier = identifier;
    		} else {
    			// locations without an identifier are not registered
    			this.identifier = null;
    			// Returning here also skips the registration at the end, so this constructor never
    			// puts a null key into the map.
    			return;
    		}
    		
    		if (json.has("name") && !json.isNull("name")) {
    			loc_name = json.getString("name");
    			this.name = loc_name;
    		} else {
    			this.name = null;
    		}
    		
    		if ((json.has("coordinates") && !json.isNull("coordinates"))) {
    			// Once coordinates is present, lat and lng are both required; if either is
    			// missing, the read throws and parsing ends.
    			double latitude = json.getJSONObject("coordinates").getDouble("lat");
        	    double longitude = json.getJSONObject("coordinates").getDouble("lng");
        	    coordinates = new ProxyWrapper(latitude, longitude);
        	    this.coordinates = coordinates;
    		} else {
    			this.coordinates = null;
    		}    	
    		
    		if (json.has("address") && !json.isNull("address")) {
     			JSONObject address = json.getJSONObject("address");
     			// Unlike Department, street1 and city are joined with a comma and a space, and
     			// this detail comes before any department details.
     			String formattedAddress = address.getString("street1") + ", " +address.getString("city");
     			ContactDetail detail = new 
     					ContactDetail("address", formattedAddress,"address");
     				details.add(detail);
     			
     			if (address.has("territoryCode") && !address.isNull("territoryCode")) {
     				this.territoryCode = address.getString("territoryCode");
     			}
     			
     			if (address.has("city") && !address.isNull("city")) {
     				this.city = address.getString("city");
     			}
     			
    		}
    		
    		if (json.has("services") && !json.isNull("services")) {
    			JSONArray availableServices = json.getJSONArray("services");
    			for (int i=0; i<availableServices.length(); i++) {
    				availableServices.getString(i);
    				Iterator<Object> registered = ServiceRegistry.services.iterator();
    				// any registered service aborts parsing at this point
    				if (registered.hasNext()) {
    					android.support.v4.media.b_2.q(registered.next());
    					throw null;
    				}
    			}	
    		}
    		if (json.has("departments") && !json.isNull("departments")) {
    			JSONArray department = json.getJSONArray("departments");
    			for (int i = 0; i < department.length(); i++) {
    				JSONObject department_data = department.getJSONObject(i);
    				Department details = new Department(department_data);
    				departments.add(details);
                    
                    // Because only index 0 is copied, details begins with the location's own
                    // address, followed by the first department's phone, fax, email and address,
                    // whichever exist.
                    if (i == 0) {
                       this.details.addAll(details.details);
                       schedules.addAll(details.schedules);
                    }
    			}
    		}
    	
    	} catch (Exception e) {
    		AppLog.debug("JSON: " +e.getMessage());
    	}
    	
    	String key = identifier;
    	locationsById.put(key, this);
    }
    
    /**
     * Also returns emails from the first department, because those were copied into details.
     */
    public final ArrayList<ContactDetail> emailDetails() {
        final ArrayList<ContactDetail> emails = new ArrayList<ContactDetail>();
        for (final ContactDetail detail : details) {
                if (detail.type.equals("email")) {
                   emails.add(detail);
                }
        }
        return emails;
    }
    
	/**
	 * Returns null for an identifier that was never registered.
	 */
	public static app.contacts.Location2 findById(String id) {
		return locationsById.get(id);
	}
}
