package com.zalnolin.touchpoint.model;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The document features ("document-features" of the library index) whose document exists, per
 * library id.
 */
public final class DocumentFeature {
    public static final HashMap<String, HashSet<String>> features = new HashMap<>();

    public static synchronized void setDocumentFeature(String key, Channel library) {
        HashSet<String> keys = features.get(library.id);
        if (keys == null) {
            keys = new HashSet<>();
            features.put(library.id, keys);
        }
        keys.add(key);
    }
}
