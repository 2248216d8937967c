/*
 * Copies the two callback flags of a DocumentActionsCallbacksConfig into a Bundle under fixed keys
 * and reads them back, so pack followed by unpack gives the same flag values.
 */
package flex.engine

import android.os.Bundle
import flex.engine.model.DocumentActionsCallbacksConfig

internal object DocumentActionsConfigBundler {

    private const val FINISH_ENABLED_KEY = "finish_enabled"
    private const val AWAKE_ENABLED_KEY = "awake_enabled"

    fun pack(config: DocumentActionsCallbacksConfig): Bundle {
        return Bundle().apply {
            putBoolean(FINISH_ENABLED_KEY, config.onFinishEnabled)
            putBoolean(AWAKE_ENABLED_KEY, config.onAwakeEnabled)
        }
    }

    /**
     * A bundle that lacks either key yields false for that flag, because getBoolean defaults to
     * false.
     */
    fun unpack(bundle: Bundle): DocumentActionsCallbacksConfig {
        return DocumentActionsCallbacksConfig(
            onFinishEnabled = bundle.getBoolean(FINISH_ENABLED_KEY),
            onAwakeEnabled = bundle.getBoolean(AWAKE_ENABLED_KEY),
        )
    }
}
