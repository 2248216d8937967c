/*
 * Provides shared do-nothing lambdas and static functions that take from zero to three arguments
 * and discard them, for use where a callback is required but no action is wanted.
 */
package org.koin.generated.DefaultKy

object NoOpCallbacks {
    @JvmField
    val noOpAction: () -> Unit = { ignoreNone() }

    @JvmField
    val noOpSupplier: (Any?) -> Unit = { ignoreOne(it) }

    @JvmField
    val noOpConsumer: (Any?, Any?, Any?) -> Unit = { obj1, obj2, obj3 -> ignoreThree(obj1, obj2, obj3) }

    /**
     * Unlike noOpSupplier, this lambda accepts only a non-null argument.
     */
    @JvmField
    val noOpFunction: (Any) -> Unit = { ignoreNonNull(it) }

    @JvmStatic
    fun ignoreNone(): Unit = Unit

    @JvmStatic
    fun ignoreOne(obj: Any?): Unit = Unit

    @JvmStatic
    fun ignoreTwo(obj1: Any?, obj2: Any?): Unit = Unit

    @JvmStatic
    fun ignoreThree(obj1: Any?, obj2: Any?, obj3: Any?): Unit = Unit

    @JvmStatic
    fun ignoreNonNull(it: Any): Unit = Unit
}
