package app.callback

/** Hears the new value of an expression it is subscribed to. */
fun interface ChangeCallback {
    fun onChanged(value: Any?)
}
