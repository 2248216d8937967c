package shadow

/**
 * A host's view shown through the sheet's cutout overlay (ShowCutoutAction): where it is (on the
 * screen, or in the overlay's window once shown), its corners, and the shadow around it, in px.
 */
data class CutoutData(
    val targetViewId: String,
    val screenLeft: Int,
    val screenTop: Int,
    val width: Int,
    val height: Int,
    val cornerRadius: Float,
    val animationType: String?,
    val animationDurationMs: Long,
    val shadowColor: Int,
    val shadowOffsetXPx: Float,
    val shadowOffsetYPx: Float,
    val shadowOpacity: Float,
    val shadowRadiusPx: Float,
    val shadowSpreadPx: Float,
)
