/*
 * Builds one department from a JSON object. An optional name, phone, fax, email and address become
 * contact details, and the required hours array becomes a single schedule. All parsing sits in one
 * try block, so the first failing read stops the rest and keeps whatever was already added; the
 * error is only printed. The lookup methods then scan details by type.
 */
package app.contacts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Department 
{
	public String name;
	public final ArrayList<ContactDetail> details;
	public final ArrayList<Schedule> schedules;
    
    public Department(JSONObject json) {
    	
    	details = new ArrayList<ContactDetail>();
    	schedules = new ArrayList<Schedule>();
    	
    	try {
    		// A missing key and an explicit JSON null both leave name null, and the schedule then
    		// carries that null.
    		if (json.has("name") && !json.isNull("name")) {
    			name = json.getString("name");
    		} else {
    			name = null;
    		}
    		
     		if (json.has("phone") && !json.isNull("phone")) {
     			ContactDetail detail = new 
     				ContactDetail("phone", json.getString("phone"), "phone");
     			details.add(detail);
    		}
    
     		if (json.has("fax") && !json.isNull("fax")) {
     			ContactDetail detail = new 
     				ContactDetail("fax", json.getString("fax"),"fax");
     			details.add(detail);
    		}	
     		
     		if (json.has("email") && !json.isNull("email")) {
     			ContactDetail detail = new 
     				ContactDetail("email", json.getString("email"),"email");
     			details.add(detail);
    		}
     		
     		if (json.has("address") && !json.isNull("address")) {
     			JSONObject address = json.getJSONObject("address");
     			// Both street1 and city are required here. If either is missing, the read throws
     			// and the hours are skipped too. With street1 A and city B the value is "A,B",
     			// with no space.
     			String formattedAddress = address.getString("street1") + "," +address.getString("city");
     			ContactDetail detail = new 
     					ContactDetail("address", formattedAddress,"address");
     				details.add(detail);
    		}
     		
     		ArrayList<String> hoursList = new ArrayList<String>();
     		// getJSONArray throws when hours is absent, so a department without hours ends with an
     		// empty schedules list.
     		JSONArray hours = json.getJSONArray("hours");
     		for (int i=0; i<hours.length(); i++) {
     			String ih = hours.getString(i);
     			hoursList.add(ih);
     		}
     		
     		Schedule schedule = new Schedule(name, hoursList);
     		schedules.add(schedule);
     		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Returns a new list on each call, in the order the details were added, and an empty list when
     * there is no phone.
     */
    public final ArrayList<ContactDetail> phoneDetails() {
    	ArrayList<ContactDetail> phones = new ArrayList<ContactDetail>();
    	for (ContactDetail detail : details) {
    		if (detail.type.equals("phone")) {
                phones.add(detail);
    		}
    	}
    	return phones;
    }
    
    public final ArrayList<ContactDetail> emailDetails() {
    	ArrayList<ContactDetail> emails = new ArrayList<ContactDetail>();
    	for (ContactDetail detail : details) {
            if (detail.type.equals("email")) {
                emails.add(detail);
            }
    	}
    	return emails;
    }
    
    public final ArrayList<ContactDetail> faxDetails() {
    	ArrayList<ContactDetail> faxes = new ArrayList<ContactDetail>();
    	for (ContactDetail detail : details) {
            if (detail.type.equals("fax")) {
                faxes.add(detail);
            }
    	}
    	return faxes;
    }
}
