/*
 * Turns the back key's release on a WebView into a callback; handleKeyEvent returns true only for
 * that event, so every other key passes through.
 */
package org.koin.generated.DefaultKy

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

fun WebView.setKeyListener(
    listener: () -> Unit
) {
    val keyListener = View.OnKeyListener { _, keyCode, event -> handleKeyEvent(listener, keyCode, event) }
    setOnKeyListener(keyListener)
}

fun handleKeyEvent(
    onClose: () -> Unit,
    keyCode: Int,
    event: KeyEvent?
): Boolean = (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP)
    .also { if (it) onClose() }
