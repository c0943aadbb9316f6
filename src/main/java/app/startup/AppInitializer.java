/*
 * Process-wide registry that finds component initializers listed in manifest metadata and runs
 * each one once, dependencies first. discoverInitializers collects the listed classes, and
 * initialize recurses through each initializer's dependencies. It uses the initializing set to
 * detect cycles and caches each result in initialized, so later requests for the same class return
 * the first result.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.google.crypto.tink.shaded.protobuf.h1_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.startup.Initializer;

import org.sccm.mobl.R;

public final class AppInitializer {

	public static final Object LOCK = new Object();

	/**
	 * Volatile so that another thread's unlocked null check in getInstance sees a fully built
	 * instance.
	 */
	public static volatile AppInitializer INSTANCE;

	public final Context appContext;

	public final HashSet discovered;

	public final HashMap initialized;

	public AppInitializer(Context context) {
		// Only the application context is kept, so the singleton does not hold on to the context
		// passed in.
		appContext = context.getApplicationContext();
		discovered = new HashSet<>();
		initialized = new HashMap<>();
	}

  /**
   * Double-checked locking: the lock is taken only while no instance exists. The context of the
   * first caller decides the instance, and later contexts are ignored.
   */
  public static AppInitializer getInstance(Context context) {
    if (INSTANCE == null) {
      synchronized (LOCK) {
        if (INSTANCE == null) {
          INSTANCE = new AppInitializer(context);
        }
      }
    }
    return INSTANCE;
  }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void discoverInitializers(Bundle metaData) {
    // A metadata entry counts as an initializer only when its value equals this string; the class
    // name is taken from the key.
    String value = appContext.getString(R.string.androidx_startup);
    if (metaData != null) {
      try {
        // One in-progress set is shared by every top-level initialize call so that cycles spanning
        // several roots are caught.
        HashSet initializing = new HashSet<>();
        for (String key: metaData.keySet()) {
          String className = metaData.getString(key, null);
          if (value.equals(className)) {
            Class clazz = Class.forName(key);
						// A listed class that does not implement Initializer is skipped without
						// error, while a class name that cannot be loaded ends discovery with an
						// exception.
						if (Initializer.class.isAssignableFrom(clazz)) {
							discovered.add(clazz);
						}
          }
        }

				for (Object init: discovered) {
					initialize((Class)init, initializing);
				}
      } catch (ClassNotFoundException e) {
        throw new h1_2(e);
      }
    }
  }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object initialize(Class component, HashSet initializing) {
      try {
        boolean traceEnabled = Trace.isEnabled();
        try {
          if (traceEnabled) {
            Trace.beginSection(component.getSimpleName());
          }
          // A class that is already being initialized further up the call chain means a dependency
          // cycle. For example, A needs B and B needs A: initialize(A) adds A, recurses into B, B
          // asks for A, and this check throws.
          if (initializing.contains(component)) {
            throw new IllegalStateException(
                String.format("Cannot initialize %s. Cycle detected.", component.getName())
            );
          }
        
          Object result;
          // Each class is created once. A repeat request, including a dependency shared by several
          // initializers, returns the cached result.
          if (!initialized.containsKey(component)) {
            initializing.add(component);

            try {
					    Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
              List dependencies = initializer.dependencies();

              if (!dependencies.isEmpty()) {
                for (Object dependency : dependencies) {
                  if (!initialized.containsKey(dependency)) {
                    // Dependencies are initialized depth-first before this component's create, so
                    // create can rely on them already existing.
                    initialize((Class)dependency, initializing);
                  }
                }
              }

              result = initializer.create(appContext);
              // The class leaves the in-progress set only after create succeeds, and is then
              // cached.
              initializing.remove(component);
              initialized.put(component, result);
            } catch (Throwable e) {
              throw new h1_2(e);
            }
          } else {
            result = initialized.get(component);
          }

          return result;
        } finally {
          Trace.endSection();
        }
      } catch (Throwable throwable) {
        // Every Throwable is rethrown unchanged, with its original type, through the generic cast
        // in sneakyThrow.
        throw sneakyThrow(throwable);
      }
    }

    /**
     * The unchecked cast to T lets a checked exception pass through without being declared or
     * wrapped. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        @SuppressWarnings("unchecked")
        T t2 = (T)t ;
        throw t2 ;
    }
}
