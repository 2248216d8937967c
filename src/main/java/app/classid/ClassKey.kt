package app.classid

import fqnames.topLevelClassId

data class ClassKey(val packageName: FqName, val className: Name) {

    // 527 = 17 * 31, 961 = 31 * 31
    override fun hashCode(): Int = (packageName.hashCode() + 527) * 961 + className.hashCode()

    /**
     * Package "a.b" with class C gives "a/b/C". The root package gives "/C".
     */
    override fun toString(): String = packageName.unsafe.fqName.replace('.', '/') + "/" + className

    companion object {
        init {
            // Evaluated once when the class is loaded; the result is not kept.
            FqName.ROOT.topLevelClassId(RootNames.packageMarker)
        }
    }
}
