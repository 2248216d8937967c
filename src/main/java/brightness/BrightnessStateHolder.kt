package brightness

/** The window's brightness from before the first change, while a change is in force. */
internal class BrightnessStateHolder {
    var originalBrightness: Float? = null
}
