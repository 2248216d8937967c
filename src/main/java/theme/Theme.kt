package theme

/** A screen's day or night theme. */
enum class Theme {
    DAY,
    NIGHT;

    /** The name a screen's `theme` variable holds: `day` or `night`. */
    fun themeName() = name.lowercase()
}
