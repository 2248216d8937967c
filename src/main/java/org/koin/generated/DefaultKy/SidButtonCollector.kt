/*
 * Collects the button's loading state, passing each value to a ButtonStateCollector for that
 * button.
 */
package org.koin.generated.DefaultKy

import sid.sdk.core.auth.view.SIDButton

class SidButtonCollector(
    val button: SIDButton
) {
    suspend fun collectButtonState() {
        button.crs.loadingState
            .collect(ButtonStateCollector(button))
    }
}
