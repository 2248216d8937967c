package org.koin.generated.DefaultKy

import android.content.Context

/**
 * Each call asks DependencyResolver for a Context and returns it untyped.
 */
object ContextProvider : Function0<Any?> {
    override fun invoke(): Any? {
      return DependencyResolver.resolve(Context::class)
    }
}
