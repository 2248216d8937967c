/*
 * Two ways to test whether the caller runs on the main thread's looper.
 */
@file:JvmName("ConditionsKt")

package flex.utils.android

import android.os.Looper

fun isCurrentThreadMain() = Looper.getMainLooper().isCurrentThread

fun isCurrentLooperMain() = Looper.myLooper() == Looper.getMainLooper()
