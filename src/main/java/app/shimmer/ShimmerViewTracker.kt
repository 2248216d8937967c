package app.shimmer

/** What a screen's theme variables and shimmers are bound to: the theme mode resolver ([app.theme2.ThemeModeResolver]). */
interface ShimmerViewTracker
