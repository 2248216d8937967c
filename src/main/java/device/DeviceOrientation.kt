package device

/** The device's orientations, as `orientation.OrientationMapping` maps them. */
enum class DeviceOrientation {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT,
}
