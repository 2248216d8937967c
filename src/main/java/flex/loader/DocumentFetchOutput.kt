/*
 * Sealed root of document fetch outcomes, so a when over it can be exhaustive.
 */
package flex.loader

sealed class DocumentFetchOutput
