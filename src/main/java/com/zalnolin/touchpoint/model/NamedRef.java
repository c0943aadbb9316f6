/*
 * Pairs a name with an asset and sorts by name alone, so sorted sets keep one entry per name.
 */
package com.zalnolin.touchpoint.model;

public final class NamedRef implements Comparable {

	public String name;
	public Asset asset;

	@Override
	public final int compareTo(Object other) {
		NamedRef defn = (NamedRef) other;
		return name.compareTo(defn.name);
	}
}
