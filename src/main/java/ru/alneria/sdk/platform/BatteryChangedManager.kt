/*
 * Connects one BatteryChangedListener to two broadcast receivers registered on the application
 * context. One handles charger connect and disconnect and battery low and okay; the other handles
 * power-save mode changes. activate first tears down any earlier registration, then builds both
 * receivers and registers them as not exported. deactivate clears the listener and unregisters
 * both receivers.
 */
package ru.alneria.sdk.platform

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.content.ContextCompat

class BatteryChangedManager(private val applicationContext: Context) {
    private var batteryReceiver: BatteryBroadcastReceiver? = null
    private var powerSaveModeReceiver: PowerSaveModeReceiver? = null
    private var listener: BatteryChangedListener? = null

    /**
     * With a listener already set, the old receivers are unregistered before new ones are made, so
     * the previous listener gets no further broadcasts.
     */
    private fun activate(listener: BatteryChangedListener) {
        if (this.listener != null) {
            deactivate()
        }

        this.listener = listener
        // Constructing the receiver already sends the current battery status to the listener,
        // before the broadcast registration below.
        batteryReceiver = BatteryBroadcastReceiver(applicationContext, listener)
        val filterBatterySignal = IntentFilter()

        filterBatterySignal.addAction(Intent.ACTION_POWER_CONNECTED)
        filterBatterySignal.addAction(Intent.ACTION_POWER_DISCONNECTED)

        filterBatterySignal.addAction(Intent.ACTION_BATTERY_LOW)
        filterBatterySignal.addAction(Intent.ACTION_BATTERY_OKAY)
        ContextCompat.registerReceiver(
            applicationContext,
            batteryReceiver!!,
            filterBatterySignal,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        powerSaveModeReceiver = PowerSaveModeReceiver(applicationContext, listener)
        val filterPowerSaveSignal = IntentFilter()
        filterPowerSaveSignal.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        filterPowerSaveSignal.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION")
        filterPowerSaveSignal.addAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")

        ContextCompat.registerReceiver(
            applicationContext,
            powerSaveModeReceiver!!,
            filterPowerSaveSignal,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Clears the listener, then unregisters each receiver from the same context it was registered
     * on.
     */
    private fun deactivate() {
        listener = null
        batteryReceiver?.also {
            applicationContext.unregisterReceiver(it)
        }
        powerSaveModeReceiver?.also {
            applicationContext.unregisterReceiver(it)
        }
    }
}
