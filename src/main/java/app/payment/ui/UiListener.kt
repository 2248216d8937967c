package app.payment.ui

/** A listener of the payment UI, kept by its key. */
interface UiListener
