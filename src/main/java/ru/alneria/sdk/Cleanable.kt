package ru.alneria.sdk

/** What a Cleaner registration hands back: clean() runs the registered action once. */
internal interface Cleanable {
    fun clean()
}
