/*
 * Keeps one process-wide registry that finds initializer classes in a metadata Bundle and runs
 * them in dependency order. discoverComponents collects class-name keys whose value equals the
 * initializer_metadata string and whose class is a b_2 subtype. initialize then runs each one
 * depth-first: dependencies first, then its own a(appContext), caching the result in
 * initializedComponents so each class runs once. A resolving set shared through one discovery pass
 * detects cycles.
 */
package app.startup;

import G3.p_2;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.sr7.premium.a001.R;

import z1.B;

public final class InitializerRegistry {
    /**
     * The field is volatile so double-checked locking in getInstance never exposes a half-built
     * instance; the context of later calls is ignored.
     */
    public static volatile InitializerRegistry instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet discoveredClasses;
    public final HashMap initializedComponents;

    public InitializerRegistry(Context appContext) {
        // Only the application context is kept, so the long-lived singleton holds no shorter-lived
        // context.
        this.appContext = appContext.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public static InitializerRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InitializerRegistry(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle metadata) {
        String initProviderName = appContext.getString(R.string.initializer_metadata);
        if (metadata != null) {
            try {
                HashSet resolving = new HashSet();
                for (String key : metadata.keySet()) {
                    // Keys are class names; classes that are not b_2 subtypes are skipped
                    // silently, and an unknown name aborts discovery wrapped in p_2.
                    if (initProviderName.equals(metadata.getString(key, null))) {
                        Class<?> providerClass = Class.forName(key);
                        if (b_2.class.isAssignableFrom(providerClass)) {
                            discoveredClasses.add(providerClass);
                        }
                    }
                }
                for (Class clazz : (HashSet<Class>) discoveredClasses) {
                    initialize(clazz, resolving);
                }
            } catch (ClassNotFoundException e) {
                throw new p_2(e);
            }
        }
    }

    public final void initialize(Class component, HashSet resolving) {
        boolean tracing = B.b();
        try {
            if (tracing) {
                String traceName = B.d(component.getSimpleName());
                Trace.beginSection(traceName);
            }
            // resolving holds the classes currently being set up; meeting one again means a dependency cycle
            if (resolving.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            // An already-initialized class returns at once after a cache lookup whose result is
            // unused.
            if (!initializedComponents.containsKey(component)) {
                resolving.add(component);
                try {
                    // Each initializer needs a no-argument constructor. If A depends on B and B on
                    // A, initialize(A) adds A, recurses into B, meets A in resolving and throws.
                    // That exception is caught by the enclosing catch and rethrown wrapped.
                    b_2 initializer = (b_2) component.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initializedComponents.containsKey(dependency)) {
                                initialize(dependency, resolving);
                            }
                        }
                    }
                    Object result = initializer.a(appContext);
                    // The component leaves resolving only after a(appContext) returns, so a
                    // dependency reached again during its own setup is reported as a cycle.
                    resolving.remove(component);
                    initializedComponents.put(component, result);
                    return;
                } catch (Throwable th) {
                    throw new p_2(th);
                }
            }
            initializedComponents.get(component);
        } finally {
            Trace.endSection();
        }
    }
}
