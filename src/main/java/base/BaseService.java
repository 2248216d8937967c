package base;

import java.lang.ref.WeakReference;

/**
 * Holds the current object of one kind (the activity, the context, the container, the scope)
 * weakly: get gives null before it is set and once it is gone.
 */
public class BaseService {
    private volatile WeakReference<Object> current;

    public final Object get() {
        WeakReference<Object> ref = current;
        return ref == null ? null : ref.get();
    }

    public final void set(Object value) {
        current = value == null ? null : new WeakReference<>(value);
    }
}
