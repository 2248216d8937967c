/*
 * Builds one ContextCallback from the given context on first read, with no thread synchronization.
 */
package app.context

import android.content.Context
import kotlin.LazyThreadSafetyMode

internal class LazyContextHolder(context: Context) {
    val dependency: ContextCallback by lazy(LazyThreadSafetyMode.NONE) {
        ContextCallback(
            context = context,
        )
    }
}
