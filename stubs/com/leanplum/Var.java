// Stand-in for the Leanplum SDK (com.leanplum, not served by the registry). No Leanplum server is
// reached: variables keep their defaults, the inbox gets only the messages that pushes announce, and
// actions never arrive.
package com.leanplum;

import com.leanplum.callbacks.VariableCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A variable that the server may override; here it keeps its default value. */
public class Var<T> {
    private static final Map<String, Var<?>> VARS = new ConcurrentHashMap<>();

    private final String name;
    private final T defaultValue;
    private final List<VariableCallback<T>> handlers = new ArrayList<>();

    private Var(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <T> Var<T> define(String name, T defaultValue) {
        Var<?> existing = VARS.get(name);
        if (existing != null) {
            return (Var<T>) existing;
        }
        Var<T> var = new Var<>(name, defaultValue);
        VARS.put(name, var);
        return var;
    }

    public String name() {
        return name;
    }

    public T value() {
        return defaultValue;
    }

    public synchronized void addValueChangedHandler(VariableCallback<T> handler) {
        handlers.add(handler);
    }

    static void notifyAllChanged() {
        for (Var<?> var : VARS.values()) {
            var.notifyChanged();
        }
    }

    private void notifyChanged() {
        List<VariableCallback<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(handlers);
        }
        for (VariableCallback<T> handler : copy) {
            handler.handle(this);
        }
    }
}
