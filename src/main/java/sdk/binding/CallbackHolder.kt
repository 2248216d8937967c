package sdk.binding

import app.config.SdkConfig

/**
 * The SDK config the component was last given; updateConfig swaps it.
 */
class CallbackHolder {
    @Volatile
    var callback: SdkConfig? = null
}
