package app.context

import android.content.Context

/** The dependency [LazyContextHolder] builds on first read, over the context it was given. */
internal class ContextCallback(val context: Context)
