/*
 * Auth launcher callback that ignores the Unit result it receives.
 */
package telnotia.auth

import androidx.activity.result.ActivityResultCallback

internal class AuthResultCallback : ActivityResultCallback<Unit> {
    override fun onActivityResult(result: Unit) { }
}
