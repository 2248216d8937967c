/*
 * Exposes the ErrorFragment passed at construction as a no-argument function, so callers get that
 * one instance back instead of a newly created fragment.
 */
package app.error3

import com.yandex.fintechsdk.features.error.internal.presentation.ErrorFragment

internal class ErrorFragmentProvider(
    private val fragment: ErrorFragment,
    private val kind: Int,
) : () -> ErrorFragment {

    // Every variant supplies the same fragment.
    override fun invoke(): ErrorFragment {
        when (kind) {
            0 -> {
                return fragment
            }
            else -> {
                return fragment
            }
        }
    }
}
