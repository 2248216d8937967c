/*
 * Lifecycle callback that acts only on destroy, when it removes the entry keyed by its `lifecycle`
 * from the `HashMap` held in `owner.b`. Start and stop do nothing.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import io.flutter.plugin.editing.g_2;

import java.util.HashMap;

public final class LifecycleUnregistrar implements LifecycleCallbacks {
    public final Lifecycle lifecycle;
    public final g_2 owner;

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    public LifecycleUnregistrar(g_2 owner, Lifecycle lifecycle) {
        this.owner = owner;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onDestroy() {
        ((HashMap) this.owner.b).remove(this.lifecycle);
    }
}
