/*
 * Version built from integer parts passed to AbstractVersion; LATEST holds 1, 0, 7.
 */
package sdk.version

import sdk.versioning.AbstractVersion

class SemanticVersion(vararg numbers: Int) : AbstractVersion(*numbers) {
    companion object {
        val LATEST = SemanticVersion(1, 0, 7)

        init {
            SemanticVersion()
        }
    }
}
