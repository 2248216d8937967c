package flex.section.evsanix

/**
 * @property isEnabled feature toggle
 * @property maxTypeCount maximum number of Div2View types that will simultaneously store in the cache
 * @property maxViewCountBySize maximum number of views stored in the cache per type
 */
class TypedEvsaNixSnippetFeature(
    val isEnabled: () -> Boolean,
    val maxTypeCount: () -> Int,
    val maxViewCountBySize: () -> Int,
) {
    companion object {
        /**
         * The default keeps the feature off. Each limit is a lambda, so every read evaluates it
         * again.
         */
        val default = TypedEvsaNixSnippetFeature(isEnabled = { false }, maxTypeCount = { 15 }, maxViewCountBySize = { 25 })
    }
}
