package app.biometric

/** The throwable and its causes, outermost first. */
internal fun Throwable.chain(): Sequence<Throwable> = generateSequence(this) { it.cause }
