/*
 * Supplies an Activity on demand; the nullable result allows having none.
 */
package flex.utils.android

import android.app.Activity

interface ActivityProvider {
    fun provide(): Activity?
}
