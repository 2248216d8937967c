package errors

/**
 * A run's value could not be loaded as the type the caller expects.
 */
class LoadState(message: String) : RuntimeException(message)
