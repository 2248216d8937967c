/*
 * Reports battery charging and low-battery state to a BatteryChangedListener. On construction it
 * reads the sticky battery-changed intent once and reports the current status and whether the
 * charge is below 15 percent. After that, onReceive turns each power or battery broadcast into a
 * set of flags for the listener.
 */
package ru.alneria.sdk.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat

class BatteryBroadcastReceiver(
    applicationContext: Context,
    private val listener: BatteryChangedListener
) : BroadcastReceiver() {

    private val batteryManager: BatteryManager =
        applicationContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    private val BATTERY_LOW_LEVEL = 15

    init {
        // Registering a null receiver returns the sticky intent with the current battery state.
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus =
            ContextCompat.registerReceiver(
                applicationContext,
                null,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )!!

        val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        listener.onBatteryChargingStatusChanged(status)

        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer percentage that truncates: level 29 of scale 200 gives 14 and is low, while
        // level 30 gives 15 and is not.
        val batteryPct = level * 100 / scale
        listener.onBatteryModeChanged(status, batteryPct < BATTERY_LOW_LEVEL)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val isBatteryLow: Boolean = intent.action.equals(Intent.ACTION_BATTERY_LOW)
        val isBatteryOkay: Boolean = intent.action.equals(Intent.ACTION_BATTERY_OKAY)
        val isCharging: Boolean = intent.action.equals(Intent.ACTION_POWER_CONNECTED)
        val isDischarging: Boolean = intent.action.equals(Intent.ACTION_POWER_DISCONNECTED)

        // Only the flag for the received action is true; both listener calls are made each time.
        // For a power broadcast the battery pair is all false, and the reverse holds for a battery
        // broadcast.
        listener.onBatteryChargingStatusChanged(isCharging, isDischarging)
        listener.onBatteryModeChanged(isBatteryLow, isBatteryOkay)
    }
}
