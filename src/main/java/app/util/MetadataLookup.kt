package app.util

import app.classid.LocalClassId
import app.reflect.JavaClassKey
import app.reflect.ReflectionClassFinder

/** Creates a rounded rectangle whose four corners all use [radius]. */
fun createRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    radius: Long
): RoundedRect {
    // The radius packs x into the high and y into the low 32 bits.
    val radiusX = Float.fromBits((radius shr 32).toInt())
    // Repacking puts radiusX back in the high and radiusY in the low 32 bits, so every corner gets
    // the same x/y pair as radius.
    val radiusY = Float.fromBits((radius and 0xffffffffL).toInt())
    val corner = (radiusX.toRawBits().toLong() shl 32) or (radiusY.toRawBits().toLong() and 0xffffffffL)
    return RoundedRect(
        left, top, right, bottom,
        corner, corner, corner, corner
    )
}

fun findClass(
    finder: ReflectionClassFinder,
    classId: LocalClassId,
    metadataVersion: MetadataVersion
): JavaClassKey? {
    // Returns null when the finder has no Kotlin class for classId under metadataVersion.
    return finder.findKotlinClass(classId, metadataVersion)?.key
}
