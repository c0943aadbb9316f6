/*
 * Recurses on the runtime type: enums go out by toString, byte arrays as Base64 without line
 * breaks, map keys through String.valueOf, other objects by their public instance fields, and null
 * members are skipped only when ignoreNullValues is set.
 */
package v5;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the Firebase JSON encoder context under its R8 name: f writes a value as JSON
 * (plain values, collections, maps, other objects by their public fields), h ends the output;
 * b the JSON writer. The encoder registries given are not consulted.
 */
public final class e_2 {
    public final JsonWriter b;
    private final boolean ignoreNullValues;

    public e_2(Writer out, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders, Object fallback, boolean ignoreNullValues) {
        this.b = new JsonWriter(out);
        this.ignoreNullValues = ignoreNullValues;
    }

    public e_2 f(Object value) throws IOException {
        if (value == null) {
            b.nullValue();
        } else if (value instanceof Number) {
            b.value((Number) value);
        } else if (value instanceof Boolean) {
            b.value((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Enum) {
            b.value(value.toString());
        } else if (value instanceof byte[]) {
            b.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Collection) {
            b.beginArray();
            for (Object item : (Collection<?>) value) {
                f(item);
            }
            b.endArray();
        } else if (value instanceof Map) {
            b.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null || !ignoreNullValues) {
                    b.name(String.valueOf(entry.getKey()));
                    f(entry.getValue());
                }
            }
            b.endObject();
        } else {
            b.beginObject();
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object fieldValue;
                try {
                    fieldValue = field.get(value);
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
                if (fieldValue != null || !ignoreNullValues) {
                    b.name(field.getName());
                    f(fieldValue);
                }
            }
            b.endObject();
        }
        return this;
    }

    public void h() throws IOException {
        b.flush();
    }
}
