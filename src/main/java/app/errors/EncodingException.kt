package app.errors

/** A failure of the device's haptic engine, reported to analytics with its cause. */
class EncodingException(message: String, cause: Throwable) : Exception(message, cause)
