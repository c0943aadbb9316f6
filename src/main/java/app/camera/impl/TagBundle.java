package app.camera.impl;

import java.util.Collections;
import java.util.Map;

/**
 * Tags attached to a capture request and carried by its frames.
 */
public final class TagBundle {
    public static final TagBundle EMPTY = new TagBundle(Collections.emptyMap());

    public final Map<String, Object> tags;

    public TagBundle(Map<String, Object> tags) {
        this.tags = tags;
    }

    public Object getTag(String key) {
        return tags.get(key);
    }
}
