package app.util

import android.content.Context
import android.widget.Toast

/** Shows the user a short message. */
object NullGuard {
    fun showMessage(context: Context, messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }
}
