/*
 * Identifies a class by its package and a dotted relative name. Its full name, slash form and
 * nested or outer ids are all derived from those two parts, and the local flag is copied unchanged
 * into each derived id.
 */
package app.classid

import fqnames.topLevelClassId

data class LocalClassId(val packageFqName: FqName, val relativeClassName: FqName, val local: Boolean) {

    constructor(packageFqName: FqName, topLevelName: Name) : this(
        packageFqName,
        FqName.ROOT.topLevelClassId(topLevelName),
        false
    )

    init {
        relativeClassName.unsafe.isRoot
    }

    /**
     * For package "a.b" and relative name "C.D" the result is "a.b.C.D". A root package returns
     * the relative name as it is.
     */
    fun getFqName(): FqName = when {
        packageFqName.unsafe.isRoot -> relativeClassName
        else -> FqName("${packageFqName.unsafe.fqName}.${relativeClassName.unsafe.fqName}")
    }

    val asSlashedString: String
        get() = when {
            packageFqName.unsafe.isRoot -> escapeName(relativeClassName)
            else -> packageFqName.unsafe.fqName.replace('.', '/') + "/" + escapeName(relativeClassName)
        }

    fun createNestedClassId(name: Name): LocalClassId =
        LocalClassId(packageFqName, relativeClassName.child(name), local)

    /**
     * Returns null for a top-level class, because the parent of its relative name is the root.
     */
    fun getOuterClassId(): LocalClassId? = relativeClassName.getParent().takeIf { !it.unsafe.isRoot }?.let {
        LocalClassId(packageFqName, it, local)
    }

    fun getShortClassName(): Name = relativeClassName.unsafe.shortName

    /**
     * A relative name such as "C.D" has the parent "C", which is not the root, so the class counts
     * as nested.
     */
    fun isNestedClass(): Boolean = !relativeClassName.getParent().unsafe.isRoot

    override fun toString(): String {
        return if (packageFqName.unsafe.isRoot) "/$asSlashedString" else asSlashedString
    }

    companion object {
        /**
         * Wraps the name in backticks when it contains a slash.
         */
        private fun escapeName(name: FqName): String = name.unsafe.fqName.let { if (it.contains('/')) "`$it`" else it }
    }
}
