package com.google.android.gms.internal.measurement;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the measurement evaluator's "require" function: looks up a module by name in the
 * registry (z_2.a), building it once from its Callable.
 */
public final class c9 extends m_2 {
    public final androidx.lifecycle.z_2 a;

    public c9(androidx.lifecycle.z_2 registry) {
        this.a = registry;
    }

    @Override
    public n_2 a(app.downloads.DataHolder scope, List<n_2> args) {
        String name = args.isEmpty() ? "" : String.valueOf(args.get(0) instanceof s_2 ? ((s_2) args.get(0)).a : args.get(0));
        Object module = a.a.get(name);
        if (module instanceof Callable) {
            try {
                module = ((Callable) module).call();
            } catch (Exception e) {
                throw new IllegalStateException("Failed to create API implementation: " + name, e);
            }
            a.a.put(name, module);
        }
        return module instanceof n_2 ? (n_2) module : n_2.f;
    }
}
