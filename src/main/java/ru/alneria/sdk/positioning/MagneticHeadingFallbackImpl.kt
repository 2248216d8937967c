/*
 * Derives a heading from accelerometer and magnetometer readings. The constructor registers for
 * both sensors and throws if either is missing; close unregisters from all of them. Each event
 * updates that sensor's latest values, then a rotation matrix and orientation are computed from
 * both arrays and the heading is sent with the event timestamp.
 */
package ru.alneria.sdk.positioning

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

internal class MagneticHeadingFallbackImpl(
  private val sensorManager: SensorManager,
  private val listener: MagneticChangeListener,
) :
  SensorEventListener, AutoCloseable {
  /**
   * Timestamp of the last heading sent; only strictly newer events can produce another.
   */
  private var eventTimestamp: Long? = null
  private val geoData = FloatArray(3)
  private val magneticData = FloatArray(3)
  /**
   * Sixteen entries, the 4x4 form that getRotationMatrix accepts.
   */
  private val rotationMatrix = FloatArray(16)
  private val orientationVector = FloatArray(3)

  init {
    val accelerationSensor =
      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        ?: throw IllegalStateException("Accelerometer sensor is unavailable")
    val magneticSensor =
      sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        ?: throw IllegalStateException("Magnetic sensor is unavailable")

    sensorManager.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_UI)
    sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI)
  }

  override fun close() {
    sensorManager.unregisterListener(this)
  }

  override fun onSensorChanged(event: SensorEvent) {
    when (event.sensor.type) {
      Sensor.TYPE_ACCELEROMETER -> {
        System.arraycopy(event.values, 0, geoData, 0, 3)
      }
      Sensor.TYPE_MAGNETIC_FIELD -> {
        System.arraycopy(event.values, 0, magneticData, 0, 3)
      }
      else -> return
    }

    // Until both sensors have reported, one array still holds zeros and getRotationMatrix returns
    // false, so no heading is sent.
    if (
      (eventTimestamp == null || eventTimestamp!! < event.timestamp) &&
        SensorManager.getRotationMatrix(rotationMatrix, null, geoData, magneticData)
    ) {
      SensorManager.getOrientation(rotationMatrix, orientationVector)

      val heading = orientationVector.toHeading()
      // The second argument is always null here.
      listener.onValueChanged(heading, null, event.timestamp)
      eventTimestamp = event.timestamp
    }
  }

  override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
