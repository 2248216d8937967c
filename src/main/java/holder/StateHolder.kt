package holder

/** Holds the values a state delegate reads by its state index. */
interface StateHolder {
    val values: List<Any?>
}
