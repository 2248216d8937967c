package jason.statham.annotation

/**
 * Indicates the piece of code was auto generated.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Generated
