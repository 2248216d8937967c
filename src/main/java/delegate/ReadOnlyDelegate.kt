package delegate

import android.content.Context

/** A read-only state delegate: the index it resolves for a text, and its current state. */
interface ReadOnlyDelegate {
    fun resolveIndex(context: Context, text: String, flag: Boolean): Int

    fun currentState(context: Context, text: String): Int
}
