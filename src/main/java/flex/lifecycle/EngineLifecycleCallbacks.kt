/*
 * Open base class of lifecycle hooks that do nothing by default; isFocused returns true unless
 * overridden.
 */
package flex.lifecycle

import android.view.View

open class EngineLifecycleCallbacks {
    open fun isFocused(): Boolean {
        return true
    }

    open fun onSaveInstanceState() {

    }

    open fun onRestoreInstanceState() {

    }

    open fun onConfigurationChanged(container: View) {

    }
}
