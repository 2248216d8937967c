/*
 * Takes a DocumentLoader and returns the loader to use in its place.
 */
package flex.loader

interface DocumentLoaderInterceptor {
    fun intercept(documentLoader: DocumentLoader): DocumentLoader
}
