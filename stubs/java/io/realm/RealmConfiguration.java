/*
 * Holds a store name and the model classes read from RealmModule annotations.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ProxyMediator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Realm's configuration: a store name and the classes its modules name.
 */
public class RealmConfiguration {
    public final String name;
    public final List<Class> modelClasses;
    public final ProxyMediator j;

    RealmConfiguration(String name, List<Class> modelClasses) {
        this.name = name;
        this.modelClasses = Collections.unmodifiableList(modelClasses);
        this.j = new ProxyMediator();
    }

    public static class Builder {
        private String name = "default.realm";
        private final List<Class> classes = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder modules(Object module, Object... more) {
            addModule(module);
            for (Object other : more) {
                addModule(other);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass() + " is not a RealmModule");
            }
            // Classes append in call order with duplicates kept; Realm.Z queries only the first.
            Collections.addAll(classes, annotation.classes());
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, new ArrayList<>(classes));
        }
    }
}
