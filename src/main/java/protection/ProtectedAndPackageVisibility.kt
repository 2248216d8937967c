package protection

import ao.Z_2
import ao.c0_2
import ao.d0_2
import ao.e0_2
import ao.h0_2
import ao.i0_2

class ProtectedAndPackageVisibility : i0_2 {
    constructor(name: String, isPublicAPI: Boolean) : super(name, isPublicAPI)

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", true)
    }

    override fun a(visibility: i0_2): Int? {
        if (this == visibility) {
            return 0
        }

        // Z_2.c alone gets null instead of a number; every other unequal visibility gets 1 for
        // c0_2.c or d0_2.c and -1 otherwise.
        if (visibility === Z_2.c) {
            return null
        }

        val r = h0_2.a
        return if (visibility === c0_2.c || visibility === d0_2.c) 1 else -1
    }

    override fun b(): String {
        return "protected/*protected and package*/"
    }

    override fun c(): i0_2 {
        return e0_2.c
    }
}
