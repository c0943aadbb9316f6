/*
 * Holds one contact entry as key, value and type; lookups elsewhere filter on type.
 */
package app.contacts;

public class ContactDetail 
{
	public final String key;
	public final String value;
	public final String type;
	
	public ContactDetail(String key, String value, String type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}
}
