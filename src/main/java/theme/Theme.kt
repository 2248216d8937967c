package theme

/** A screen's day or night theme. */
enum class Theme {
    DAY,
    NIGHT,
}
