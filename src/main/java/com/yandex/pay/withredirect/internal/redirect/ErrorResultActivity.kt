/*
 * Closes itself as soon as it is created, handing RESULT_CANCELED back to whichever caller started
 * it for a result.
 */
package com.yandex.pay.withredirect.internal.redirect

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

internal class ErrorResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
