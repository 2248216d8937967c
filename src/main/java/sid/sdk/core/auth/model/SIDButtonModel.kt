package sid.sdk.core.auth.model

/** Settings for a button built in code; each one given wins over the XML attribute (sizes in dp). */
class SIDButtonModel(
    private val type: ButtonType? = null,
    private val text: ButtonText? = null,
    private val cornerRadius: Float? = null,
    private val strokeColor: Int? = null,
    private val buttonLoader: Boolean? = null,
    private val width: Float? = null,
    private val height: Float? = null,
) {
    fun getType() = type
    fun getText() = text
    fun getCornerRadius() = cornerRadius
    fun getStrokeColor() = strokeColor
    fun getButtonLoader() = buttonLoader
    fun getWidth() = width
    fun getHeight() = height
}
