package app.keystore

/** A key operation that failed for a reason other than the user's authentication. */
class CryptoException(message: String, cause: Throwable?) : Exception(message, cause)
