/*
 * Observes a lifecycle and, depending on kind, ties another object's presence to it. Kind 0 adds a
 * ThemedColorCreator to a TopInsetCreator's creators when the lifecycle rises to a target state
 * and removes it when the lifecycle falls back below that state, calling invalidateCallback after
 * each change. Any other kind runs a Registry function on start, keeps its result, and unregisters
 * it on stop.
 */
package app.ui2

import app.registration.Registration
import app.registry.Registry
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.Serializable
import kotlin.jvm.internal.Ref

class LifecycleCallback(
    val dispatcher: Any,
    val state: Serializable,
    val observer: Any,
    val kind: Int
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (kind) {
            0 -> {
                val creator = dispatcher as TopInsetCreator
                val targetState = state as Lifecycle.State
                val themed = observer as ThemedColorCreator
                val update = creator.invalidateCallback
                val observers = creator.creators

                // upTo and downFrom return null for some states, and then their branch never
                // matches.
                val upFromState = Lifecycle.Event.upTo(targetState)

                // With target STARTED, ON_START adds and ON_STOP removes. ON_DESTROY is checked
                // before downFrom, so with target CREATED, where downFrom also gives ON_DESTROY,
                // removeCreator runs instead of the remove-and-refresh branch.
                when (event) {
                    upFromState -> {
                        observers.add(themed)
                        update.run()
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        creator.removeCreator(themed)
                    }

                    Lifecycle.Event.downFrom(targetState) -> {
                        observers.remove(themed)
                        update.run()
                    }

                    else -> {}
                }
            }

            else -> {
                // The holder carries the registration from ON_START to ON_STOP. A stop with
                // nothing stored only clears the holder, and the function must return a
                // Registration or null.
                val holder = state as Ref.ObjectRef<Any?>
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        holder.element =
                            (observer as Function1<Registry, Any?>).invoke(dispatcher as Registry)
                    }

                    Lifecycle.Event.ON_STOP -> {
                        (holder.element as Registration?)?.unregister()
                        holder.element = null
                    }

                    else -> {}
                }
            }
        }
    }
}
