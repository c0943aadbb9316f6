/*
 * Shared static list of services that Location2 checks while reading services.
 */
package app.contacts;

import java.util.ArrayList;

public abstract class ServiceRegistry {

	public static final ArrayList<Object> services = new ArrayList<>();
}
