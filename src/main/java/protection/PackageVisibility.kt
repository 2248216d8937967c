package protection

import ao.c0_2
import ao.d0_2
import ao.e0_2
import ao.h0_2
import ao.i0_2

class PackageVisibility(name: String, isPublicAPI: Boolean) : i0_2(name, isPublicAPI) {
    companion object {
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }

    /**
     * 0 when the visibility is this one, 1 for c0_2.c or d0_2.c, otherwise -1; never null.
     */
    override fun a(visibility: i0_2): Int? {
        if (this === visibility) {
            return 0
        }
        val r = h0_2.a
        return if (visibility === c0_2.c || visibility === d0_2.c) 1 else -1
    }

    override fun b(): String {
        return "public/*package*/"
    }

    override fun c(): i0_2 {
        return e0_2.c
    }
}
