/*
 * Maps a primitive JVM signature type to the type named by its class's mapped internal name.
 */
package app.util

fun mapPossiblyPrimitive(possiblyPrimitiveType: Any, isPrimitive: Boolean): Any {
    if (!isPrimitive) return possiblyPrimitiveType
    // A non-primitive flag returns the input unchanged; otherwise a value that is not a
    // JvmSignatureType throws ClassCastException.
    val type = possiblyPrimitiveType as JvmSignatureType
    if (type is JvmPrimitiveType) {
        val classId = type.classId
        if (classId != null) {
            val internalName = JvmClassMapper.mapClassId(classId.fqName).internalName
            return JvmTypes.fromInternalName(internalName)
        }
    }
    return type
}
