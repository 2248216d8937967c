/*
 * Holds a single static ConcurrentHashMap, created when the class loads and shared by every
 * caller.
 */
package app.bottomsheet;

import java.util.concurrent.ConcurrentHashMap;

public abstract class InstanceRegistry {
    public static final ConcurrentHashMap instances;

    static {
        instances = new ConcurrentHashMap<>();
    }
}
