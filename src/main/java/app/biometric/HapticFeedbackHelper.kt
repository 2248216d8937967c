/*
 * Holds an event reporter and a coordinator provider as properties, with no behavior.
 */
package app.biometric

import coordinator.CoordinatorProvider as ContextProvider
import app.promo.ProductEventReporter

class HapticFeedbackHelper(
    val analyticsReporter: ProductEventReporter,
    val coordinatorProvider: ContextProvider,
)
