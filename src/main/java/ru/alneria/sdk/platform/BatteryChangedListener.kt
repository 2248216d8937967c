package ru.alneria.sdk.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

/** Hears the battery's state: BatteryBroadcastReceiver's sticky status and broadcasts, PowerSaveModeReceiver's mode. */
interface BatteryChangedListener {
    fun onBatteryChargingStatusChanged(status: Int)
    fun onBatteryChargingStatusChanged(isCharging: Boolean, isDischarging: Boolean)
    fun onBatteryModeChanged(status: Int, isBatteryLow: Boolean)
    fun onBatteryModeChanged(isBatteryLow: Boolean, isBatteryOkay: Boolean)
    fun onPowerSaveModeChanged(isPowerSaveMode: Boolean)
}

/** Reports the power save mode on each broadcast BatteryChangedManager registers it for. */
class PowerSaveModeReceiver(applicationContext: Context, private val listener: BatteryChangedListener) : BroadcastReceiver() {
    private val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager

    override fun onReceive(context: Context, intent: Intent) {
        listener.onPowerSaveModeChanged(powerManager.isPowerSaveMode)
    }
}
