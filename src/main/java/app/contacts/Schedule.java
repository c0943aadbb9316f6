/*
 * Pairs a name with hour strings, keeping the list it is passed rather than a copy.
 */
package app.contacts;

import java.util.ArrayList;

public final class Schedule 
{
	public final String name;
	public final ArrayList<String> hours;
	
	public Schedule(String name, ArrayList<String> hours) {
		this.name = name;
		this.hours = hours;
	}
}
