/*
 * Wraps a native handle and registers a cleanup action with the shared cleaner that releases it
 * through the native close. Equality and hashing compare the value that getValue reads through the
 * handle, not the handle number. initCleaner must run before any instance is built, since the
 * lateinit cleaner is otherwise uninitialized.
 */
package ru.alneria.sdk

internal open class NativeObject(nativePtr: Long) : AutoCloseable {
    private var nativePtr = nativePtr

    /**
     * The action uses the constructor parameter and the companion's close(Long), so it holds no
     * reference to this and still sees the original handle after close() zeroes the field.
     */
    private val cleanup: Cleanable = cleaner.register(this) { close(nativePtr) }

    internal fun cloneNativePtr() = clone(nativePtr)

    override fun close() {
        synchronized(this) {
            // Zeroing the handle makes isValid() return false.
            nativePtr = 0L
        }
        cleanup.clean()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return getValue(nativePtr) == getValue((other as NativeObject).nativePtr)
    }

    override fun hashCode(): Int {
        return getValue(nativePtr).hashCode()
    }

    fun isValid() = nativePtr != 0L

    companion object {
        private lateinit var cleaner: Cleaner

        @JvmStatic
        private external fun clone(nativePtr: Long): Long

        @JvmStatic
        private external fun close(nativePtr: Long)

        @JvmStatic
        private external fun getValue(nativePtr: Long): Long

        @JvmStatic
        private fun initCleaner() {
            cleaner = Cleaner()
        }
    }
}
