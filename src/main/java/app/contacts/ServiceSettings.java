/*
 * Reads a JSON array and a settings object. Each readable string in the array yields a new
 * Registry, recorded both here and in Registry.instances, and each setting readable as a string is
 * copied into a map. A failure skips only that entry, and the finished object joins the shared
 * instances list.
 */
package app.contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceSettings 
{
	public static final ArrayList<ServiceSettings> instances 
		= new ArrayList<ServiceSettings>();
	
	public final ArrayList<Registry> items = new ArrayList<Registry>();
	
	public final HashMap<String, String> settings;
	
    public ServiceSettings(JSONArray items, JSONObject settings) { 	
    	for (int i = 0; i < items.length(); i++) {
			try {
				items.getString(i);
				Registry value = new Registry();
				Registry.instances.add(value);
				this.items.add(value);

			} catch (Exception e) {
				// absorb the exception
			}
    	}
    	
    	this.settings = new HashMap<String, String>();
    	Iterator<String> keys = settings.keys();
    	while (keys.hasNext()) {
			try {
				String key = keys.next();
				String value = settings.getString(key);
				this.settings.put(key, value);
			} catch (Exception e) {
				// absorb the exception
			}
    	}
    	
    	instances.add(this);
    }
}
