/*
 * Supplies a no-argument callback through getCatchAction.
 */
package org.koin.generated.DefaultKy

interface WebViewStateSource {
    fun getCatchAction(): () -> Unit
}
