/*
 * Lists where a fetched document came from, each with a lowercase string value.
 */
package flex.loader

enum class DocumentFetchOrigin(val value: String) {
    Network("network"), Cache("cache"), Preview("preview");
}
