/*
 * Tracks a bound Messenger service: connected and serviceMessenger are set when it connects and
 * cleared when it disconnects. Replies come to clientMessenger, whose handler holds the SIDButton
 * only through a WeakReference.
 */
package org.koin.generated.DefaultKy

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import sid.sdk.core.auth.view.SIDButton
import java.lang.ref.WeakReference

class PersonalDataServiceConnection(sidButton: SIDButton) : ServiceConnection {

  var serviceMessenger: Messenger? = null
  var connected: Boolean = false
  val clientMessenger: Messenger = Messenger(
    IncomingMessageHandler(ButtonMessageProcessor(WeakReference(sidButton)))
  )

  override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    connected = true
    serviceMessenger = Messenger(binder)
    // The first message carries no data; its replyTo hands the service this client's Messenger so
    // it can answer.
    val msg = Message.obtain().apply {
      replyTo = clientMessenger
    }
    try {
      serviceMessenger?.send(msg)
    } catch (e: Exception) {
      Log.e("PersonalDataServiceCore", "onServiceConnected: ", e)
    }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    connected = false
    serviceMessenger = null
  }
}
