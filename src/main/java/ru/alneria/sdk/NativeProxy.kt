package ru.alneria.sdk

/** A Kotlin object that stands for one on the native side, which its id names to the native calls. */
abstract class NativeProxy(nativeId: Long)
