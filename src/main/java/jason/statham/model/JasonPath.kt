package jason.statham.model

/**
 * A path into the value tree: object keys and array indexes from the root.
 */
data class JasonPath(val fragments: List<Fragment>) {
    sealed interface Fragment

    data class Key(val key: String) : Fragment

    data class Index(val index: Int) : Fragment

    companion object
}
