package gestures

import P6.B4_2
import Z0.f_2
import Z0.t_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

/**
 * Runs [block] over and over while [context] is active, calling [B4_2.a] with the Final pass
 * after each run. A cancellation is rethrown only once [context] is no longer active.
 */
internal suspend fun t_2.dragCancelHandler(context: CoroutineContext, block: suspend t_2.() -> Unit) {
    while (context.isActive) {
        try {
            block()
            B4_2.a(this, f_2.Final)
        } catch (e: CancellationException) {
            // If only the run was cancelled, it still gets the Final pass and the loop continues;
            // once context is cancelled, the exception propagates.
            if (context.isActive) {
                B4_2.a(this, f_2.Final)
            } else {
                throw e
            }
        }
    }
}
