package app.session

import app.auth4.ContextualStateHolder
import app.factories.QuickPayStateHolder
import dagger.internal.Factory

/**
 * Builds a new session state holder on each get; it starts with no credentials.
 */
object SessionFactory : Factory<ContextualStateHolder> {
    override fun get(): ContextualStateHolder = QuickPayStateHolder()
}
