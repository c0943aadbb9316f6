/*
 * Wraps a key for sorting: keys with fewer parts come first, then parts compare pairwise as
 * strings.
 */
package com.zalnolin.touchpoint.model;

final public class OrderedKey implements Comparable {

	final public String[] parts;
	final public String trimmed;

	public OrderedKey(String key) {
		trimmed = key.trim();
		// With a single part, comparison comes down to String.compareTo on the untrimmed keys,
		// e.g. "a" before "b".
		parts = new String[] { key };
	}

	@Override
	public final int compareTo(Object other) {
		OrderedKey otherKey = (OrderedKey) other;
		if (parts.length < otherKey.parts.length)
			return -1;
		if (parts.length > otherKey.parts.length)
			return 1;
		// lexicographical sort
		for (int i = 0; i < parts.length; i++) {
			int result = parts[i].compareTo(otherKey.parts[i]);
			if (result != 0)
				return result;
		}
		return 0;
	}
}
