/*
 * Captures the sticky battery-changed Intent once, at construction; registering a null receiver
 * only returns it.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

internal class BatteryStatus(context: Context) {

    val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
}
