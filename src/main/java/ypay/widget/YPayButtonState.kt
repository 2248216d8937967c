/*
 * Mutable snapshot of what the button shows: content state, host looks and personalization.
 */
package ypay.widget

import paybutton.PayButtonPersonalization

data class YPayButtonState(
    var contentState: ContentState,
    var hostConfiguration: HostConfiguration,
    var personalizationConfig: PayButtonPersonalization,
)
