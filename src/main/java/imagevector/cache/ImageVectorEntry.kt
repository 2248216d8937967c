package imagevector.cache

import androidx.compose.ui.graphics.vector.ImageVector

/** Image vector together with its configuration flags. */
internal data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int,
)
