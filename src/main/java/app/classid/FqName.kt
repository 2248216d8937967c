/*
 * Wraps an FqNameUnsafe as a qualified name and caches the parent FqName once it has been
 * computed. Equality compares the wrapped values, and the hash comes from the dotted string.
 */
package app.classid

class FqName {

    constructor(fqName: String) {
        unsafe = FqNameUnsafe(fqName, this)
    }

    constructor(fqName: FqNameUnsafe) {
        unsafe = fqName
    }

    constructor(latestToUnsafeArgument: FqNameUnsafe, parent: FqName?) {
        unsafe = latestToUnsafeArgument
        parentCache = parent
    }

    fun child(name: Name): FqName = FqName(unsafe.child(name), this)

    @Transient
    private var parentCache: FqName? = null

    /**
     * Returns the cached parent if one is set. Otherwise it throws for the root, takes the parent
     * from the unsafe value (computing it first if absent), wraps it and caches the result.
     */
    fun getParent(): FqName {
        parentCache?.let {
            return it
        }
        if (unsafe.isRoot) {
            throw IllegalStateException("root")
        }
        val p = unsafe.parent ?: run {
            if (unsafe.isRoot) throw IllegalStateException("root")
            unsafe.compute()
            unsafe.parent!!
        }
        return FqName(p).also {
            parentCache = it
        }
    }

    /**
     * Compares the text before the first dot, or the whole string when there is no dot, with the
     * segment. For example, "a.b" starts with "a". The root never matches.
     */
    fun startsWithSegment(segment: Name): Boolean {
        return !unsafe.isRoot && unsafe.fqName.substring(
            0,
            unsafe.fqName.indexOf('.')
                .takeIf { it != -1 }
                ?.let { it } ?: unsafe.fqName.length
        ) == segment.asString()
    }

    override fun equals(other: Any?): Boolean = other is FqName && unsafe == other.unsafe

    override fun hashCode(): Int = unsafe.fqName.hashCode()

    override fun toString(): String = unsafe.toString()

    companion object {
        val ROOT: FqName = FqName("")
    }

    val unsafe: FqNameUnsafe
}
