/*
 * Adds Int and Long unit properties that build Durations through the companion factories, plus
 * min, max and scale-first multiplication. JvmName sets DurationKt as the Java class holding these
 * top-level members.
 */
@file:JvmName("DurationKt")

package ru.alneria.sdk

val Long.days: Duration
    get() = Duration.ofDays(this)

val Int.days: Duration
    get() = Duration.ofDays(this.toLong())

val Long.hours: Duration
    get() = Duration.ofHours(this)

val Int.hours: Duration
    get() = Duration.ofHours(this.toLong())

val Long.milliseconds: Duration
    get() = Duration.ofMilliseconds(this)

val Int.milliseconds: Duration
    get() = Duration.ofMilliseconds(this.toLong())

val Long.minutes: Duration
    get() = Duration.ofMinutes(this)

val Int.minutes: Duration
    get() = Duration.ofMinutes(this.toLong())

val Long.seconds: Duration
    get() = Duration.ofSeconds(this)

val Int.seconds: Duration
    get() = Duration.ofSeconds(this.toLong())

/**
 * On a tie both max and min return b, which equals a, since equality compares only the millisecond
 * value.
 */
fun max(a: Duration, b: Duration): Duration =  if (a.value > b.value) a else b

fun min(a: Duration, b: Duration): Duration = if (a.value < b.value) a else b

/**
 * Lets the scale come first: 2 * 5.seconds gives 10 000 ms.
 */
operator fun Int.times(duration: Duration): Duration = duration.times(this)

operator fun Double.times(duration: Duration): Duration = duration.times(this)
