/*
 * Wraps an Android Context so it travels as one object.
 */
package org.koin.generated.DefaultKy

import android.content.Context

class ContextHolder(val context: Context)
