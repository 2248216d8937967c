package gestures

import androidx.compose.foundation.gestures.DragEvent
import gestures.g0_2
import gestures.n0_2
import gestures.o_2
import gestures.q_2
import gestures.s_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Waits on [node]'s event channel for a drag to start, runs the drag until it has stopped or got
 * cancelled, and reports the outcome to [node]. Repeats for as long as [scope] is active.
 */
internal suspend fun dragTerminationLoop(scope: CoroutineScope, node: n0_2) {
    while (scope.isActive) {
        val sessionRef = Ref.ObjectRef<s_2?>()
        sessionRef.element = node.u?.l() as s_2?
        val start = sessionRef.element
        // Anything other than a start event is dropped, and the wait begins again.
        if (start !is q_2) continue
        n0_2.r0(node, start)
        try {
            val dragScope = node.D
            dragScope.f(
                f0.Q_2.UserInput,
                g0_2({ onDelta -> dragEventCollector(onDelta, sessionRef, node) }, dragScope, null)
            )
            // sessionRef holds the event that ended the drag: a stop is reported with its event, a
            // cancel without one.
            when (val result = sessionRef.element) {
                is DragEvent.DragStopped -> n0_2.s0(node, result)
                is o_2 -> n0_2.q0(node)
            }
        } catch (e: CancellationException) {
            // A cancelled drag is reported the same way as an o_2 cancel; the loop then rechecks
            // scope.
            n0_2.q0(node)
        }
    }
}
