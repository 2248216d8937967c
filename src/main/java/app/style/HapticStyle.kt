package app.style

/** How haptic feedback plays: SYSTEM, through the system's haptic constants where one exists. */
enum class HapticStyle { SYSTEM }
