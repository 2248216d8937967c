package ru.alneria.sdk

/** Marks a value class whose instances never change after construction (TimePoint). */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
public annotation class Immutable
