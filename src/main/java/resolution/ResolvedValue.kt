package resolution

/** Event name whose expression resolved to a non-blank string. */
data class ResolvedValue(val value: String) : EventName {
    /**
     * Prints as Resolved(value=...) instead of the data class default name.
     */
    override fun toString(): String = "Resolved(value=$value)"
}
