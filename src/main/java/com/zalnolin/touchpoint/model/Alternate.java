/*
 * Keeps one shared Alternate per key in a process-wide cache, updates its value when a new one is
 * given, and adds it to the given channel's alternates set.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;
import java.util.LinkedHashSet;

final public class Alternate {

	static public LinkedHashSet cache;
	public String key;
	public String value;

	public static Alternate alternateFor(String key, String value, Channel library) {
		Alternate alternate = null;
		if (cache == null)
			cache = new LinkedHashSet();
		Iterator<Alternate> it = cache.iterator();
		while (it.hasNext()) {
			Alternate candidate = it.next();
			// Alternate has no equals override, so the set compares by identity and matching by
			// key has to be done with this scan.
			if (candidate.key.equals(key)) {
				alternate = candidate;
				break;
			}
		}
		if (alternate == null) {
			alternate = new Alternate();
			alternate.key = key;
			if (Alternate.cache == null)
				Alternate.cache = new LinkedHashSet();
			Alternate.cache.add(alternate);
		}
		// A null value leaves an existing alternate's value untouched, so a lookup by key alone
		// does not erase it.
		if (value != null)
			alternate.value = value;
		if (library.alternates == null)
			library.alternates = new LinkedHashSet();
		library.alternates.add(alternate);
		return alternate;
	}
}
