/*
 * Wraps a lazily checked switch; default builds a new, disabled instance on each access.
 */
package flex.extension.evsanix

class SkipExistingTemplatesDecodingFeature(
    val isEnabled: () -> Boolean,
) {
    companion object {
        val default: SkipExistingTemplatesDecodingFeature
            get() = SkipExistingTemplatesDecodingFeature { false }
    }
}
