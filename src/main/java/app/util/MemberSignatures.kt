package app.util

fun memberSignature(ref: MemberRef): JvmMemberSignature {
    // Methods join name and descriptor with '#', while properties concatenate them directly.
    return when (ref) {
        is MethodRef -> JvmMemberSignature("${ref.name}#${ref.desc}")
        is PropertyRef -> JvmMemberSignature("${ref.name}${ref.desc}")
    }
}

/** Halves both floats packed into [packed] (x in the high, y in the low 32 bits). */
fun halve(packed: Long): Long {
    val x = Float.fromBits((packed shr 32).toInt()) / 2.0f
    val y = Float.fromBits((packed and 0xffffffffL).toInt()) / 2.0f
    // Masking y keeps its sign bits out of x's half; x=4.0 and y=6.0 become x=2.0 and y=3.0.
    return (y.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32)
}
