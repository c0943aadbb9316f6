/*
 * Base for conditions built from a "deps" JSON array: each entry is parsed into a child Dependency
 * kept in insertion order, and the name and set queries merge their results across all children.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CompositeCondition implements Dependency {

	final public LinkedHashSet children;

	@Override
	public final Set getUnsatisfiedNames() {
		HashSet set = new HashSet<>();
		for (Object child : children)
			set.addAll(((Dependency) child).getUnsatisfiedNames()); // could be simple, or composite
		return set;
	}

	@Override
	public final Set asSet() {
		// Unlike getUnsatisfiedNames, this keeps the children's order by using a LinkedHashSet.
		LinkedHashSet set = new LinkedHashSet<>();
		for (Object child : children)
			set.addAll(((Dependency) child).asSet());
		return set;
	}

	public CompositeCondition(JSONObject data) {
		JSONArray array = data.optJSONArray("deps");
		children = new LinkedHashSet();
		// A missing "deps" array leaves no children, which AllCondition treats as satisfied and
		// AnyCondition as unsatisfied.
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject object = array.optJSONObject(i);
				children.add(Dependency.parse(object));
			}
		}
	}

}
