package gestures

import androidx.compose.foundation.gestures.DragEvent
import gestures.n0_2
import gestures.o_2
import gestures.p_2
import gestures.s_2
import kotlin.jvm.internal.Ref

/**
 * Hands every [p_2] event held in [sessionRef] to [onDelta] and then receives the next event from
 * [node]'s channel, until the drag has stopped or got cancelled.
 */
internal suspend fun dragEventCollector(
    onDelta: (p_2) -> Unit,
    sessionRef: Ref.ObjectRef<s_2?>,
    node: n0_2
) {
    var session = sessionRef.element
    while (true) {
        // A stop or cancel ends the loop without reaching onDelta; other event kinds are skipped.
        when (session) {
            is DragEvent.DragStopped, is o_2 -> break
            is p_2 -> onDelta(session)
        }
        // Each received event is written to sessionRef, so the caller can read the one that ended
        // the drag.
        session = node.u?.l() as s_2?
        sessionRef.element = session
    }
}
