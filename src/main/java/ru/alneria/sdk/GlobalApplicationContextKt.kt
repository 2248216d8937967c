/*
 * Shared application Context; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
@file:JvmName("GlobalApplicationContextKt")

package ru.alneria.sdk

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
internal lateinit var globalApplicationContext: Context
