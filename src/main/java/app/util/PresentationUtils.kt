package app.util

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType

fun mapPossiblyPrimitive(possiblyPrimitiveType: Any, isPrimitive: Boolean): Any {
    // Non-primitive input is returned unchanged; otherwise the cast throws if the value is not a
    // JvmSignatureType.
    if (!isPrimitive) return possiblyPrimitiveType
    val type = possiblyPrimitiveType as JvmSignatureType
    if (type is JvmPrimitiveType) {
        val classId = type.classId
        // Primitive types without a classId are returned as they are.
        if (classId != null) {
            val internalName = JvmClassMapper.mapClassId(classId.fqName).internalName
            return JvmTypes.fromInternalName(internalName)
        }
    }
    return type
}

fun FlexScreenType.presentationModeParams(): Map<String, String> {
    // The when has no else, so a new FlexScreenType subtype needs its own branch.
    val presentationMode = when (this) {
        is FlexScreenType.BottomSheet -> "bottom_sheet"
        is FlexScreenType.Fullscreen -> "fullscreen"
    }

    return mapOf(
        "fintech_sdk_presentation_mode" to presentationMode
    )
}
