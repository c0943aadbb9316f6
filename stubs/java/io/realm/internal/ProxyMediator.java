package io.realm.internal;

import io.realm.Realm;
import io.realm.l0_2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Realm's proxy mediator: copies plain objects into the store. A field named
 * "identifier" is the primary key: copying an object whose key is stored updates that object.
 */
public final class ProxyMediator {
    /** Whether the class is embedded (never, here). */
    public boolean j(Class cls) {
        return false;
    }

    /** copyOrUpdate: the stored object that now holds the values of the given one. */
    public l0_2 a(Realm realm, l0_2 object, Map cache, Set flags) {
        Object key = read(object, "identifier");
        l0_2 stored = key == null ? null : realm.findByKey(object.getClass(), key);
        if (stored == null) {
            stored = newInstance(object.getClass());
            realm.insert(stored);
        }
        copyFields(object, stored);
        cache.put(object, stored);
        return stored;
    }

    public static l0_2 newInstance(Class cls) {
        try {
            return (l0_2) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    public static void copyFields(Object from, Object to) {
        for (Class c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static Object read(Object object, String name) {
        for (Class c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** createColumnInfo: one column per stored field of the class, in declaration order. */
    public b_2 b(Class cls, OsSchemaInfo schemaInfo) {
        if (!schemaInfo.classNames.contains(cls.getSimpleName())) {
            throw new IllegalArgumentException("Class not in schema: " + cls.getSimpleName());
        }
        b_2 info = new b_2();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                info.columns.put(field.getName(), (long) info.columns.size());
            }
        }
        return info;
    }
}
