package flags

/** A named flag that says whether its feature is on. */
abstract class Logger2(val name: String) {
    abstract fun isEnabled(): Boolean
}
